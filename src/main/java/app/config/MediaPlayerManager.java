/*
 * Wraps the Android MediaPlayer in two modes chosen at construction. In direct mode
 * (getPlayerInstance) the player is built at once and driven on the caller's thread. In handler
 * mode (getInstance, getSecondaryInstance) a dedicated HandlerThread runs prepare, detach and
 * release requests posted as numbered messages, and the player is built lazily by ensurePlayer. In
 * both modes prepareAsync is followed by start in onPrepared, and onCompletion calls playUrl with
 * the stored url while looping is set and state is not 5 or 6. The public state int is written
 * both by the public methods and by the player callbacks.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.box.BaseApplication;

import java.io.IOException;
import java.util.Timer;

/**
 * Registers itself as the buffering, prepared and completion listener on every player it creates,
 * so the callbacks always come here whichever player is current.
 */
public class MediaPlayerManager implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Handler-mode manager from getInstance; it is separate from secondaryInstance, so the two
     * each have their own play thread and player.
     */
    private static MediaPlayerManager instance;
    /**
     * One lock is shared by all three lazy getters, so only one of them can construct a manager at
     * a time.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Null in handler mode until ensurePlayer runs, and again after detachPlayer or
     * stopAndRelease.
     */
    public MediaPlayer player;
    /**
     * Set only in handler mode; it is used only to clear its pending callbacks in stopAndRelease.
     */
    private Handler mainHandler;
    private HandlerThread playThread;
    private Timer timer = new Timer();
    private String url;
    /**
     * Source read by playFileMusic for message 105; playFileMusic returns early while it is null,
     * and stopAndRelease closes it and clears it.
     */
    private AssetFileDescriptor fileDescriptor;
    /**
     * Non-null only in handler mode; stop and release test it to choose between posting a message
     * and acting directly on player.
     */
    private Handler playHandler;

    /**
     * playUrl forces this to true and playFile sets it from its argument; onCompletion replays
     * only while it is true.
     */
    private boolean looping = true;

    // 0 已释放, 1 已初始化, 3 已准备, 4 播放, 5 暂停, 6 停止
    public int state = 0;
    /**
     * Notified at the start of each onCompletion, before the pause/stop check, so it fires even
     * when no replay follows.
     */
    private CompletionListener completionListener;

    public interface CompletionListener {
        void onFinish();
    }
    private static MediaPlayerManager playerInstance = null;

    private static MediaPlayerManager secondaryInstance = null;


    /**
     * true builds and wires the MediaPlayer now; false starts the play thread and its handler and
     * leaves player null. A failure inside the direct-mode setup is caught by the inner catch, so
     * state still becomes 1; state stays 0 only if handler-mode setup throws.
     */
    public MediaPlayerManager(boolean useMediaPlayer) {
        try {
            if (useMediaPlayer) {
                try {
                    player = new MediaPlayer();
                    // 设置播放的流的类型
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // 设置在播放的缓冲的监听,播放完成的监听
                    player.setOnBufferingUpdateListener(this);
                    player.setOnPreparedListener(this);
                    player.setOnCompletionListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mainHandler = new Handler(Looper.getMainLooper());
                // initThread must run first, because initHandler binds the handler to playThread's
                // looper.
                initThread();
                initHandler();
            }
            state = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the handler-mode manager, with a second null check inside the lock so two
     * racing first callers still get one instance.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MediaPlayerManager(false);
                }
            }
        }
        return instance;
    }

    /**
     * The only getter that builds a direct-mode manager with an immediate MediaPlayer.
     */
    public static MediaPlayerManager getPlayerInstance() {
        if (playerInstance == null) {
            synchronized (lock) {
                if (playerInstance == null) {
                    playerInstance = new MediaPlayerManager(true);
                }
            }
        }
        return playerInstance;
    }

    public static MediaPlayerManager getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (lock) {
                if (secondaryInstance == null) {
                    secondaryInstance = new MediaPlayerManager(false);
                }
            }
        }
        return secondaryInstance;
    }


    /**
     * Every message is handled on playThread, so prepare (101), detach (102), release (103) and
     * file playback (105) on the handler-mode player run one at a time in the order posted; any
     * other code is ignored.
     */
    private void initHandler() {
        if (playHandler == null) {
            playHandler = new Handler(playThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 101:
                            preparePlayUrl();
                            break;
                        case 102:
                            detachPlayer();
                            break;
                        case 103:
                            stopAndRelease();
                            break;
                        case 105:
                            rebuildAndPlayFile();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Handles message 105; ensurePlayer is needed because a previous 102 or 103 may have set
     * player to null.
     */
    private void rebuildAndPlayFile() {
        ensurePlayer();
        playFileMusic();
    }

    /**
     * state becomes 0 only if release succeeds; a player that cannot stop is released all the
     * same. The reference is dropped either way, so the next 101 builds a new player.
     */
    public void stopAndRelease() {
        if (player != null){
            try {
                // stop throws IllegalStateException in states where stopping is not allowed;
                // swallowing it lets release still run.
                player.stop();
            } catch (IllegalStateException e) {
            }
            try {
                player.release();
                state = 0;
                if (fileDescriptor != null) {
                    // The descriptor is closed only after release, so the player no longer reads
                    // from it.
                    fileDescriptor.close();
                    fileDescriptor = null;
                }
            } catch (Exception e) {
            }
        }
        player = null;
        if (mainHandler != null) {
            // This clears only the main-thread handler; messages already queued on playHandler,
            // such as a pending 101, still run.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clearing the listeners first keeps the dropped player from starting itself in onPrepared or
     * queuing another playback through onCompletion. The dropped player is released.
     */
    private void detachPlayer() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            try {
                player.stop();
            } catch (IllegalStateException e) {
            }
            player.release();
        }
        player = null;
    }

    /**
     * Handles message 101; url is read when the message runs, so a playUrl or setUrl in between
     * changes which url is prepared.
     */
    private void preparePlayUrl() {
        ensurePlayer();
        prepareUrl(url);
    }

    private void prepareUrl(String url) {
        try {
            // reset returns the player to idle so setDataSource is allowed again; all steps share
            // one try, so an exception at any step skips the rest and no prepare starts.
            player.stop();
            player.reset();
            player.setDataSource(url);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; playback begins from onPrepared once preparation finishes.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playFileMusic() {
        try {
            Logger.debug("mediaPlayer", "playFileMusic:" + (fileDescriptor == null));

            if (fileDescriptor == null) {
                return;
            }
            // The same stop-then-reset sequence as prepareUrl, here with the stored asset
            // descriptor's offset and length.
            player.stop();
            player.reset();
            // 设置需要播放的资源
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            //开始缓冲。
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保证播放器存在
    private void ensurePlayer() {
        // Builds and wires a fresh player only when none exists, as after detachPlayer or
        // stopAndRelease or on first use in handler mode.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
        }
    }

    /**
     * Guarded so repeated calls keep using the one started thread.
     */
    private void initThread() {
        if (playThread == null) {
            playThread = new HandlerThread("playHandlerThread");
            playThread.start();
        }
    }

    /**
     * 开始播放
     *
     */
    public void play() {
        // state is set to 4 before the null check, so it reads 4 even when there is no player to
        // start.
        try {
            Logger.debug("mediaPlayer", "play");
            state = 4;
            if (player == null) {
                return;
            }
            player.start();
        } catch (Exception e) {
        }
    }

    /**
     * Posts 101 with zero delay to prepare on the play thread. An empty url or no network returns
     * early and keeps the previous url, but looping is already true by then.
     */
    public void playUrl(String url) {
        try {
            Logger.debug("mediaPlayer", "playUrl");
            looping = true;
            if (TextUtils.isEmpty(url) || !NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
                return;
            }
            this.url = url;
            // 101: 在播放线程中准备播放url
            playHandler.sendEmptyMessageDelayed(101, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the url without scheduling anything; the next 101 or replay from onCompletion uses
     * it.
     */
    public void setUrl(String url){
        this.url = url;
    }



    /**
     * This uses player directly rather than through playHandler; a released player is built anew.
     */
    public void playFile(AssetFileDescriptor afd, boolean looping) {
        // Works on player directly even in handler mode; playRawResource calls it with looping
        // false, so such a clip is not replayed on completion.
        try {
            Logger.debug("mediaPlayer", "playUrl file");
            if (afd == null) return;
            this.looping = looping;
            ensurePlayer();
            player.reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            //开始缓冲。
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        Logger.debug("mediaPlayer", "playUrl pause");
        try {
            if (player == null) {
                return;
            }
            // Unlike play, state changes only when a player exists.
            state = 5;
            player.pause();
        } catch (Exception e) {
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        try {
            Logger.debug("mediaPlayer", "playUrl stop");
            // Setting 6 before dispatching makes onCompletion skip the replay even if the player
            // finishes before 102 is handled.
            state = 6;
            if (playHandler == null) {
                // A direct player stops at once and is kept for the next playFile.
                player.stop();
                return;
            }
            // 102: 在播放线程中解除播放器
            playHandler.sendEmptyMessage(102);
        } catch (Exception e) {
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Handler mode posts 103, so release runs after any prepare already queued; direct mode
        // releases at once on the caller's thread.
        Logger.debug("mediaPlayer", "playUrl release");
        try {
            if (playHandler != null) {
                // 103: 在播放线程中停止并释放
                playHandler.sendEmptyMessage(103);
            } else {
                stopAndRelease();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // 通过onPrepared播放
        try {
            // state is set to 3 after start, so a player started here reads 3 rather than 4.
            mp.start();
            state = 3;
        } catch (Exception e) {
        }
        Log.d("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with state 4 and looping true, playUrl(url) posts 101 and the same url is
        // prepared and started again; with state 5 or 6 nothing follows the listener call.
        Log.d("mediaPlayer", "onCompletion:" + state + "isLooper=" + looping);
        if (completionListener != null) {
            completionListener.onFinish();
        }
        try {
            if (state == 5 || state == 6) {
                return;
            }
            if (player != null && looping) {
                playUrl(url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only logs the percentage.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 网络流媒体的缓冲百分比
        Log.d("mediaPlayer", percent + " buffer");

    }

    /**
     * Plays a raw resource once with looping false; the descriptor is closed right after playFile
     * returns, and an IOException from close is ignored.
     */
    public void playRawResource(Context context, int id) {
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(id);
            try {
                playFile(afd, false);
                afd.close();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }
}
