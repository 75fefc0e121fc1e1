/*
 * A single ExoPlayer, built in onCreate and kept in player, plays the PATH file in a PlayerView
 * that is the whole content view, and is released in onDestroy.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.io.File

/**
 * Plays a downloaded video (extra PATH) full screen, from a time in seconds (extra TIME).
 */
class FullScreenVideoActivity : AppCompatActivity() {
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val playerView = PlayerView(this)
        setContentView(playerView)
        val player = ExoPlayer.Builder(this).build()
        this.player = player
        playerView.player = player
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(intent.getStringExtra("PATH")!!))))
        player.prepare()
        // TIME is in seconds and seekTo takes milliseconds, so 90 becomes 90000; the Long literal
        // keeps the product from overflowing Int.
        player.seekTo(intent.getIntExtra("TIME", 0) * 1000L)
        player.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Cleared so that a released player is not used again.
        player = null
    }
}
