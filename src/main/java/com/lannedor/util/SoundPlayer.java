/*
 * Keeps one MediaPlayer per trimmed, lower-cased key in two parallel lists, keys and players,
 * whose indices must stay aligned. setContext must come before play, which creates players from a
 * resource ID; a player leaves the lists when stop is called or, through
 * PlaybackCompletionListener, when it finishes.
 */
package com.lannedor.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {

	static SoundPlayer instance = new SoundPlayer();
	
	Context context = null;	
	List<String> keys = new ArrayList<String>();
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	
	public static SoundPlayer getInstance()
	{
		return instance;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
		
	/**
	 * A key already present returns its existing player untouched, ignoring resourceId and repeat;
	 * a null or blank key gives null. E.g. " Beep" and "beep" share one player.
	 */
	public MediaPlayer play(String key, int resourceId, boolean repeat) 
	{
		if(key == null || key.trim().length() == 0)
			return null;
		
		// lower case key "newKey"
		String newKey = key.trim().toLowerCase();
				
		// case 1 : player exists
		if(keys.contains(newKey))
		{
			int index = keys.indexOf(newKey);
			if(index >= 0)
				return players.get(index);
		}				

		// case 2 : player not exists
		try
		{
			// A null from create is returned without recording the key; any exception also yields
			// null.
			MediaPlayer player = MediaPlayer.create(context, resourceId);
			if(player != null)
			{
				player.setLooping(repeat);
				player.setOnCompletionListener(new PlaybackCompletionListener(this, newKey));
				player.start();
				keys.add(newKey);
				players.add(player);
			}
			
			return player;
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	
	public void stop(String key)
	{
		if(key == null)
			return;
		
		// lower case key "newKey"
		String newKey = key.trim().toLowerCase();
			
		// case 1 : doesn't exists
		if(!keys.contains(newKey))
			return; 
		else
		{
			int index = keys.indexOf(newKey);
			if(index >= 0)
			{
				MediaPlayer player = null;
				try
				{
					player = players.get(index);
					// Both lists lose the same index before stop is called, so they stay aligned
					// even if stop throws; finally releases the player either way.
					keys.remove(index);
					players.remove(index);
					
					player.stop();
				}
				catch (Exception e) 
				{
					
				}
				finally
				{
					if(player != null)
						player.release();
				}
			}
		}
	}
}
