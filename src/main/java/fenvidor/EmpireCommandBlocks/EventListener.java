package fenvidor.EmpireCommandBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener{
	public EmpireCommandBlocks plugin;
	
	public EventListener(EmpireCommandBlocks plugin) {
		this.plugin=plugin;
	}
	/**
	 * This fires for block and air clicks alike, so the clicked block can be null. In that case
	 * only %player% is offered as a template.
	 */
	@EventHandler
	//check if player clicked with a item in his hand and has enabled the Plugin
	public void onPlayerInteract(PlayerInteractEvent evt){
		//get player
		Player p=evt.getPlayer();
		//check if player has plugin enabled
		if(plugin.playerstate.containsKey(p)){
			//enabled by player
			if(plugin.playerstate.get(p)){
				//it is enabled, now check for permissions
				if(p.isOp() || p.hasPermission("ecb.use") || p.hasPermission("*") || p.hasPermission("ecb.*")){
					//permissions checked
					//check if player has valid item in hand
					ItemStack itemhand=p.getItemInHand(); //<- ItemStack (has ID etc)
					// The lookup key is "items." plus the held item's numeric id. For example,
					// holding id 35 checks "items.35".
					if(plugin.getConfig().contains("items."+itemhand.getTypeId())){//id in config
						//contains id
						String itemtype=plugin.getConfig().getString("items."+itemhand.getTypeId()+".type","");
						// NONE is accepted by both handlers, BLOCK only by this one.
						if(itemtype.equalsIgnoreCase("BLOCK") || itemtype.equalsIgnoreCase("NONE")){//itemtype is equal to block or None
							//check permission for that item
							if(plugin.getConfig().getBoolean("items."+itemhand.getTypeId()+".onlyop",false)?p.isOp():
								(p.isOp() || p.hasPermission("ecb.use.item."+itemhand.getTypeId()))){//has permission
								//check if Commands were executed successfully
								if(issuecommands(plugin.getConfig().getStringList("items."+itemhand.getTypeId()+".commands"), evt, itemhand, itemtype)){
									p.sendMessage("[ECB] All Commands have been executed.");
									//disable Plugin here
									plugin.playerstate.remove(p);
									// Cancelling keeps the click from also acting as a normal
									// interaction.
									evt.setCancelled(true);
									return;
								}
								else{
									p.sendMessage("[ECB] Something went wrong, please check the Server-Log for more information!");
									//disable Plugin here
									plugin.playerstate.remove(p);
									evt.setCancelled(true);
									return;
								}
							}
							else{//no permission
								p.sendMessage("[ECB] You don't have enough permissions to use this block.");
								//disable Plugin here
								plugin.playerstate.remove(p);
								evt.setCancelled(true);
								return;
							}
						}
						else{//itemtype is not equal to BLOCK or NONE
							if(itemtype.equalsIgnoreCase("PLAYER")){
								p.sendMessage("[ECB] The associated Command has the type " + itemtype + ". Try to use it with players.");
							}
							else{
								p.sendMessage("[ECB] The associated Command has the type " + itemtype + ". It's unknown. " +
										"There won't be any commands executed!"); 
							}
							//disable Plugin here
							plugin.playerstate.remove(p);
							evt.setCancelled(true);
							return;
						}
					}
					else{//id not in config
						p.sendMessage("[ECB] Use a registered block!");
						//disable Plugin here
						plugin.playerstate.remove(p);
						evt.setCancelled(true);
						return;
					}
				}
				else{ //no permissions
					p.sendMessage("[ECB] You don't have enough permissions to use this Plugin.");
					//disable Plugin here
					plugin.playerstate.remove(p);
					evt.setCancelled(true);
					return;
				}
			}
			else{//disable Plugin
				// A stored false only disarms and does not cancel, so the click goes ahead
				// normally.
				plugin.playerstate.remove(p);
				return;
			}
		}
		else{//disabled by player
			//do nothing
			return;
		}
	}
	@EventHandler
	//check if player clicked something with a item in his hand and has enabled the Plugin
	public void onPlayerInteractEntity(PlayerInteractEntityEvent evt){
		//get player
		Player p=evt.getPlayer();
		//check if player has plugin enabled
		if(plugin.playerstate.containsKey(p)){
			//enabled by player
			if(plugin.playerstate.get(p)){
				//it is enabled, now check for permissions
				if(p.isOp() || p.hasPermission("ecb.use") || p.hasPermission("*") || p.hasPermission("ecb.*")){
					//permissions checked
					//check if player has valid item in hand
					ItemStack itemhand=p.getItemInHand(); //<- ItemStack (has ID etc)
					if(plugin.getConfig().contains("items."+itemhand.getTypeId())){//id in config
						//contains id
						String itemtype=plugin.getConfig().getString("items."+itemhand.getTypeId()+".type","");
						if(itemtype.equalsIgnoreCase("PLAYER") || itemtype.equalsIgnoreCase("NONE")){//itemtype is equal to player or None
							//check permission for that item
							if(plugin.getConfig().getBoolean("items."+itemhand.getTypeId()+".onlyop",false)?p.isOp():
								(p.isOp() || p.hasPermission("ecb.use.item."+itemhand.getTypeId()) || p.hasPermission("ecb.use.*"))){//has permission
								//check if Commands were executed successfully
								if(issuecommands(plugin.getConfig().getStringList("items."+itemhand.getTypeId()+".commands"), evt, itemhand, itemtype)){
									p.sendMessage("[ECB] All Commands have been executed.");
									//disable Plugin here
									plugin.playerstate.remove(p);
									evt.setCancelled(true);
									return;
								}
								else{
									p.sendMessage("[ECB] Something went wrong, please check the Server-Log for more information!");
									//disable Plugin here
									plugin.playerstate.remove(p);
									evt.setCancelled(true);
									return;
								}
							}
							else{//no permission
								p.sendMessage("[ECB] You don't have enough permissions to use this block.");
								//disable Plugin here
								plugin.playerstate.remove(p);
								evt.setCancelled(true);
								return;
							}
						}
						else{//itemtype is not equal to PLAYER or NONE
							if(itemtype.equalsIgnoreCase("BLOCK")){
								p.sendMessage("[ECB] The associated Command has the type " + itemtype + ". Try to use it with blocks.");
							}
							else{
								p.sendMessage("[ECB] The associated Command has the type " + itemtype + ". It's unknown. " +
										"There won't be any commands executed!"); 
							}
							//disable Plugin here
							plugin.playerstate.remove(p);
							evt.setCancelled(true);
							return;
						}
					}
					else{//id not in config
						p.sendMessage("[ECB] Use a registered block!");
						//disable Plugin here
						plugin.playerstate.remove(p);
						evt.setCancelled(true);
						return;
					}
				}
				else{ //no permissions
					p.sendMessage("[ECB] You don't have enough permissions to use this Plugin.");
					//disable Plugin here
					plugin.playerstate.remove(p);
					evt.setCancelled(true);
					return;
				}
			}
			else{//disable Plugin
				plugin.playerstate.remove(p);
				return;
			}
		}
		else{//disabled by player
			//do nothing
			return;
		}
	}
	/**
	 * %player% is always available; %blockid% only for type BLOCK when a block was clicked. All
	 * commands are validated before any runs, so one bad template stops the whole list.
	 */
	private boolean issuecommands(List<String> cmds, PlayerInteractEvent evt, ItemStack iteminhand, String itemtype) {
		//getting avail. Templates
		//TemplateName|Value
		HashMap<String,Object> validtemplates= new HashMap<String,Object>();
		if(itemtype.equalsIgnoreCase("BLOCK") && evt.getClickedBlock()!=null){
			validtemplates.put("blockid", evt.getClickedBlock().getTypeId());
		}
		//everyone can use this
		validtemplates.put("player", evt.getPlayer().getName());
		//check if templates in Command are in the avail. list
		if(!checkTemps(cmds,validtemplates.keySet(),'%',iteminhand, itemtype)){return false;} //<- returns if error occured
		//use commands and templates
		for(String cmd:cmds){
			for(String tempname:validtemplates.keySet()){	
				// replace swaps every occurrence of the template in the command, not just the
				// first.
				cmd=cmd.replace("%"+tempname+"%",validtemplates.get(tempname).toString());
			}
			//use Commands
			evt.getPlayer().sendMessage("[ECB] Executing command: "+cmd);
			// chat sends the text as if the player typed it. A line starting with "/" runs as a
			// command under the player's own permissions.
			evt.getPlayer().chat(cmd);
		}
		return true;
	}

	private boolean issuecommands(List<String> cmds, PlayerInteractEntityEvent evt, ItemStack iteminhand, String itemtype) {
		//getting avail. Templates
		//TemplateName|Value
		HashMap<String,Object> validtemplates= new HashMap<String,Object>();
		// %playerclicked% exists only for type PLAYER when the clicked entity is a player. Under
		// NONE it fails validation.
		if(itemtype.equalsIgnoreCase("PLAYER") && evt.getRightClicked() instanceof Player){
			validtemplates.put("playerclicked", ((Player) evt.getRightClicked()).getName());
		}
		//everyone can use this
		validtemplates.put("player", evt.getPlayer().getName());
		//check if templates in Command are in the avail. list
		if(!checkTemps(cmds,validtemplates.keySet(),'%',iteminhand, itemtype)){return false;} //<- returns if error occured
		//use commands and templates
		for(String cmd:cmds){
			for(String tempname:validtemplates.keySet()){	
				cmd=cmd.replace("%"+tempname+"%",validtemplates.get(tempname).toString());
			}
			//use Commands
			evt.getPlayer().sendMessage("[ECB] Executing command: "+cmd);
			evt.getPlayer().chat(cmd);
		}
		return true;
	}
	/**
	 * Each '%' opens a template name that runs to the next '%' or to the end of the command, and
	 * every name must be in validtemps. For example, "give %player% 1 10" yields "player" and "%%"
	 * yields an empty, invalid name. Every invalid name in every command is logged before
	 * returning. An empty command list counts as invalid.
	 */
	private boolean checkTemps(List<String> cmds, Set<String> validtemps, char divider, ItemStack iteminhand, String itemtype){
		boolean valid=true;
		
		if(cmds.size()>0){
			for(String cmd:cmds){
				int lastpos=-1;
				while(true){ 
					lastpos++;
					// Starting from -1, the first search begins at 0. On later passes the
					// increment steps past the closing '%' so it is not read as a new opener.
					lastpos=cmd.indexOf(divider,lastpos);
					if(lastpos==-1){break;} //check if no more deviders are found
					String temp="", lastchar="";
					do{
						lastpos++;
						// a '%' that ends the command opens an empty name, closed at once
						lastchar=lastpos<cmd.length()?cmd.charAt(lastpos)+"":divider+"";
						if(!lastchar.equals(divider+"")){
							temp+=lastchar;
							//keep reading until the closing divider or the end of the command
							if(lastpos<cmd.length()-1){
								continue;
							}
						}
						//found the end of the template in the command
						//check if the template is in list
						if(!validtemps.contains(temp)){
							//template is not in the list, return false and error
							valid=false;
							
							plugin.log.info("[ECB] Invalid Template: %"+temp+"%");
							plugin.log.info("[ECB] in section \"items.\""+iteminhand.getTypeId()+"\".commands");
							plugin.log.info("[ECB] itemtype: "+itemtype+" - NONE, PLAYER and BLOCK are allowed");
							plugin.log.info("[ECB] Please check Command and Template!");
							plugin.log.info("[ECB] "+cmd);
						}
						//leave loop
						break;
					}while(true);
				}
			}
		}
		else{
			//no commands
			valid=false;
		}
		
		return valid;
	}
}
