package fenvidor.EmpireCommandBlocks;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Players arm item mode with /ecb. Their next click with an item whose id is listed under "items"
 * in the config runs that item's commands as the player.
 */
public class EmpireCommandBlocks extends JavaPlugin {
	/*
	 * This is a Plugin for the Bukkit-Server that Executes Commands to Players
	 * when Clicking Blocks or Players on the right Item
	 * Sample Config Like:
	 items:
	  35: #id of one wool
		commands: # Executes the two commands with every click
		  - tp %player% 0 0 0
		  - give %player% 1 10
		type: BLOCK # works with blocks or players
		desc: Does stuff to your players
		onlyop: false # if the command should be available for Ops only
	  289:
		commands:
		  - kill %player%
		type: PLAYER
		desc: Kills Players
		onlyop: false
	 */
	private File pluginFolder;
	private File configFile;
	Logger log;
	/**
	 * A player is armed only while present here with true. This class only ever stores true and
	 * removes entries to disarm, so a second /ecb toggles off.
	 */
	public final HashMap<Player,Boolean> playerstate=new HashMap<Player,Boolean>();
	 
	public void onEnable(){
		log = getLogger();
		this.pluginFolder=getDataFolder();
		this.configFile=new File(this.pluginFolder,"config.yml");
		//CONFIG
		createConfig();
		// This runs after createConfig has made the folder, so the write has a
		// directory. On first run it writes out the defaults copied in createConfig.
		// A config.yml that already held text is only loaded, and kept even if it fails to load.
		if(configFile.length()==0){saveConfig();}else{getConfig();}
		//EVENTS
		EventListener eventListener =new EventListener(this);
		getServer().getPluginManager().registerEvents(eventListener, this);
		PluginDescriptionFile pdfFile=this.getDescription();
		log.info("Version " + pdfFile.getVersion() + " is enabled!");
		log.info("Have Fun and pray for keeping your server alive against this evil plugin!");
	}
	
	public void onDisable(){
	}
	
	private void createConfig(){
		if(!pluginFolder.exists()){
			try{
				pluginFolder.mkdir();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		if(!configFile.exists()){
			try{
				configFile.createNewFile();
				// Defaults are copied only when config.yml was missing, so an existing file is not
				// refilled with defaults.
				getConfig().options().copyDefaults(true);
			}
			catch(Exception e){
				e.printStackTrace();}
		}
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		//checking cmd
		if(command.getName().equalsIgnoreCase("ecb")){
			//cmd has correct name
			//check sub-command
			if(args.length>0){
				if(args[0].equalsIgnoreCase("reload")){//typed "/ecb reload"
					// Without permission this falls through with no permission message. A player
					// then gets the invalid-arguments reply and the console gets the console
					// reply.
					if(sender.isOp() || sender.hasPermission("ecb.reload") || sender.hasPermission("*") || sender.hasPermission("ecb.*")){//check for permission
						reloadConfig();
						sender.sendMessage("[ECB] EmpireCommandBlocks' Config reloaded.");
						return true; //stop progress	
					}
				}
			}
			//check who uses the cmd
			if(sender instanceof Player){//player
				//player uses it
				Player pl=(Player) sender;
				//check sub-command
				if(args.length==0){//use it with no args				
					//check permission
					if(sender.isOp() || sender.hasPermission("ecb.use") || sender.hasPermission("*") || sender.hasPermission("ecb.*")){//has permission
						//check is player enabled
						if(playerstate.containsKey(pl)){
							if(!playerstate.get(pl)){
								//enable it
								playerstate.put(pl, true);
								sender.sendMessage("[ECB] EmpireCommandBlocks command executing with item has been activated.");
								return true;
							}
							else{
								//disable it
								playerstate.remove(pl);
								// Removing the entry rather than storing false keeps the map to
								// armed players only.
								sender.sendMessage("[ECB] EmpireCommandBlocks command executing with item has been deactivated.");
								return true;
							}
						}
						else{//not in hashmap
							//enable it
							playerstate.put(pl, true);
							sender.sendMessage("[ECB] EmpireCommandBlocks command executing with item has been activated.");
							return true;
						}
					}
					else{//no permission
						//no need for reply
						return false;
					}
				}
				else{//use it with wrong args
					//reply and refuse
					sender.sendMessage("[ECB] You should use valid arguments or no arguments.");
					// Any argument other than a permitted reload ends up here.
					return true;
				}
			}
			else{//console
				//console uses it
				sender.sendMessage("[ECB] It seems that you are on the console. This plugin works "
						+ "with items held by the players. Please join the server and do it with "
						+ "your Character.");
				return true;
			}
		}
		else{//different command
			//continue with no call as ecb
			return true;
		}
	}
}
