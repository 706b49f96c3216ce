/*
 * Plays one looping music track at a time and short sounds, fetching each from the game's
 * resourceLoader. The static musicEnabled and soundEnabled flags gate playback, and the static
 * current track name is shared by every instance. playMusic resumes the current track when it is
 * asked for the same name. Otherwise it stops, disposes and unloads the old track before starting
 * the new one. Both play methods only fetch assets, so these must already be loaded.
 */
package com.pritenex.diggold.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.pritenex.diggold.DigGoldGame;

public final class AudioManager {
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;
    public static String extension = ".ogg";
    
    private static String currentMusicName; 
    
    private DigGoldGame game;
    public Music music;
    public Sound sound;
    
    public AudioManager(DigGoldGame _game) {
    	this.game = _game;
    }
    
    /**
     * The steps run in order: stop, then dispose, then unload by the stored name. The name is
     * cleared last because unloadMusic needs it.
     */
    public final void stopMusic() {
    	if (this.music != null) {
    		this.music.stop();
        	this.music.dispose();
        	this.game.resourceLoader.unloadMusic(currentMusicName);
        	AudioManager.currentMusicName = null;
        	this.music = null;
    	}
    }
    
    public final void playMusic(String musicName) {
        if (AudioManager.musicEnabled) {
        	// Resumes the existing Music object from where pauseMusic left it, instead of fetching
        	// it again.
        	if (this.music != null && musicName == AudioManager.currentMusicName) {        		
        		this.music.play();
        	} else {
        		// Another track ends and is unloaded first, so only one plays.
        		stopMusic();
        		// Stored before fetching so that a later stopMusic can unload this exact asset.
        		AudioManager.currentMusicName = musicName;
        		music = game.resourceLoader.getMusic(currentMusicName);
             	// Fixed playback volume of 0.4, and the track loops until stopped.
             	music.setVolume(0.4f);
             	music.play();
             	music.setLooping(true);
        	}
        }
    }
    
    /**
     * Pausing keeps the asset loaded, so a later playMusic with the same name resumes it.
     */
    public final void pauseMusic() {
    	if (this.music != null && this.music.isPlaying()) {
    		this.music.pause();
    	}
    }
    
    
    /**
     * Each call fetches the sound again, and nothing plays while soundEnabled is false.
     */
    public final void playSound(String soundName) {
        if (AudioManager.soundEnabled) {
        	this.sound = game.resourceLoader.getSound(soundName);
        	this.sound.play();
        }
    }
}
