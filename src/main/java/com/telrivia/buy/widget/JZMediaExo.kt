/*
 * Drives ExoPlayer for a Jzvd video view, turning Jzvd's control calls into player calls and
 * player events into Jzvd callbacks. prepare() releases any earlier player, then builds one for
 * the view's current URL and looping setting. The shared SAVED_SURFACE texture links player and
 * view: the first available texture is saved and triggers prepare, later ones put the saved
 * texture back on the view, and release() clears it so the next texture starts over.
 */
package com.telrivia.buy.widget

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize

/** Jzvd's media engine on ExoPlayer; everything runs on the main thread. */
class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd), Player.Listener {
    private var player: SimpleExoPlayer? = null
    /**
     * Keeps onPrepared to one call per prepare, since STATE_READY comes again after buffering and
     * seeks.
     */
    private var prepared = false

    override fun prepare() {
        release()
        prepared = false
        val source = jzvd.jzDataSource
        player = SimpleExoPlayer.Builder(jzvd.context).build().also {
            it.addListener(this)
            // With REPEAT_MODE_ONE the item restarts instead of ending, so a looping source does
            // not reach onCompletion.
            it.repeatMode = if (source.looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            it.setMediaItem(MediaItem.fromUri(source.currentUrl.toString()))
            JZMediaInterface.SAVED_SURFACE?.let { texture -> it.setVideoSurface(Surface(texture)) }
            it.prepare()
        }
    }

    override fun start() { player?.playWhenReady = true }
    override fun pause() { player?.playWhenReady = false }
    /**
     * Reads playWhenReady, so this is also true while buffering or before the player is ready.
     */
    override fun isPlaying() = player?.playWhenReady == true
    override fun seekTo(time: Long) { player?.seekTo(time) }
    override fun getCurrentPosition() = player?.currentPosition ?: 0L
    override fun getDuration() = player?.duration ?: 0L
    /**
     * One volume for both channels, the mean: 1.0 and 0.5 give 0.75.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) { player?.volume = (leftVolume + rightVolume) / 2 }
    override fun setSpeed(speed: Float) { player?.setPlaybackParameters(PlaybackParameters(speed)) }
    override fun setSurface(surface: Surface?) { player?.setVideoSurface(surface) }

    override fun release() {
        player?.let {
            JZMediaInterface.SAVED_SURFACE = null
            it.removeListener(this)
            it.release()
        }
        player = null
    }

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true
            jzvd.onPrepared()
        } else if (state == Player.STATE_ENDED) jzvd.onCompletion()
    }

    override fun onRenderedFirstFrame() = jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
    override fun onIsLoadingChanged(isLoading: Boolean) { player?.let { jzvd.setBufferProgress(it.bufferedPercentage) } }
    /**
     * The ExoPlaybackException detail is dropped; Jzvd always gets the codes 1000, 1000.
     */
    override fun onPlayerError(error: ExoPlaybackException) = jzvd.onError(1000, 1000)
    override fun onVideoSizeChanged(videoSize: VideoSize) = jzvd.onVideoSizeChanged(videoSize.width, videoSize.height)
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) jzvd.onSeekComplete()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surface
            prepare()
        } else jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * False tells TextureView not to release the texture, which stays in SAVED_SURFACE for reuse.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
