/*
 * When a player finishes, asks the owning SoundPlayer to stop and release the player stored under
 * the key it was created with.
 */
package com.lannedor.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener 
{
	final SoundPlayer owner;
	final String key;
	
	PlaybackCompletionListener(SoundPlayer owner, String key)
	{
		this.owner = owner;
		this.key = key;
	}
	
	public void onCompletion(MediaPlayer mp) 
	{
		owner.stop(this.key);
	}
}
