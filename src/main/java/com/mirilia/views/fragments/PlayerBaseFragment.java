/*
 * Base for fragments that carry a small player panel driven by the application's shared player
 * engine. A subclass calls initViews to inflate the panel and must set playbackSource before
 * onResume, which uses both. onResume registers engineListener with the application. Its callbacks
 * post to uiHandler, which shows the panel, hides it or reports errors, and to trackHandler, which
 * fills in the new track; each callback also forwards to playerListener when one is set. Play
 * button clicks go to PlayerButtonListener, which reads the panel fields and stopTimer directly.
 */
package com.mirilia.views.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.service.NotificationService;
import com.teleca.jamendo.JamendoApplication;

public abstract class PlayerBaseFragment extends BaseFragment {

    Button playButton;
    LinearLayout playerLayout;
    protected RelativeLayout rootLayout;
    TextView titleText;
    /**
     * Taken from playbackSource in onResume; receives each engine callback after this fragment's
     * own handling.
     */
    protected com.teleca.jamendo.media.PlayerStateListener playerListener;
    protected LinearLayout progressLayout;
    protected LinearLayout bottomLayout;
    protected com.mirilia.views.adapters.BasePlayerAdapter playbackSource;
    private LinearLayout controlsLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Handed to the application in onResume. View changes are not made here but posted to the
     * handlers, so they run on the handlers' looper; pause and progress events have no view effect
     * and are only forwarded.
     */
    private com.teleca.jamendo.media.PlayerEngineListener engineListener = new com.teleca.jamendo.media.PlayerEngineListener() {
        public void onTrackStop() {
            Message m2 = PlayerBaseFragment.this.uiHandler.obtainMessage();
            m2.what = MSG_HIDE;
            PlayerBaseFragment.this.uiHandler.sendMessage(m2);
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackStop();
            }
        }

        public void onTrackPause() {
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackPause();
            }
        }

        public void onTrackStreamError() {
            Message m2 = PlayerBaseFragment.this.uiHandler.obtainMessage();
            m2.what = MSG_ERROR;
            PlayerBaseFragment.this.uiHandler.sendMessage(m2);
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackStreamError();
            }
        }

        public void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry track) {
            Message m = PlayerBaseFragment.this.trackHandler.obtainMessage();
            m.obj = track;
            PlayerBaseFragment.this.trackHandler.sendMessage(m);
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackChanged(track);
            }
        }

        // Always returns true after asking uiHandler to show the panel.
        public boolean onTrackStart() {
            Message m2 = PlayerBaseFragment.this.uiHandler.obtainMessage();
            m2.what = MSG_SHOW;
            PlayerBaseFragment.this.uiHandler.sendMessage(m2);
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackStart();
            }
            return true;
        }

        public void onTrackProgress(int seconds) {
            if (PlayerBaseFragment.this.playerListener != null) {
                PlayerBaseFragment.this.playerListener.onTrackProgress(seconds);
            }
        }
    };
    private TextView subtitleText;
    /**
     * Both handlers are built in the constructor with the no-argument Handler constructor, so they
     * run on the looper of the thread that creates the fragment.
     */
    Handler uiHandler;
    Handler trackHandler;
    /**
     * Cancelled by PlayerButtonListener when playback starts; may be null.
     */
    StopTimer stopTimer;
    /**
     * Message codes for uiHandler; trackHandler ignores what and reads only obj.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_HIDE = 2;
    private final int MSG_SHOW = 3;

    public PlayerBaseFragment() {

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ERROR:
                        // A stream error pauses the engine but keeps the panel visible, and shows
                        // a long toast through the application context.
                        getPlayerEngine().pause();
                        playerLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity().getApplication(), R.string.player_network_err, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_HIDE:
                        playerLayout.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW:
                        playerLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };

        trackHandler = new Handler() {
            com.teleca.jamendo.api.PlaylistEntry currentTrack;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                currentTrack = (com.teleca.jamendo.api.PlaylistEntry) msg.obj;
                titleText.setText(currentTrack.getSong().getTitle());
                if (getPlayerEngine() != null) {
                    if (getPlayerEngine().isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.button_playbackpause);
                    } else {
                        playButton.setBackgroundResource(R.drawable.button_playbackplay);
                    }
                }
                currentTrack.getAlbum().getCoverUrl();
                playerLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Looked up from the application singleton on every call, so the fragment holds no engine
     * reference of its own.
     */
    com.teleca.jamendo.media.PlayerEngine getPlayerEngine() {
        return JamendoApplication.getInstance().getPlayerEngineInterface();
    }

    protected void initViews() {
        // Inflated with the application context and no parent; initViews does not add rootLayout
        // to any view tree.
        rootLayout = (RelativeLayout) LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.common_player_panel, null);
        playerLayout = (LinearLayout) rootLayout.findViewById(R.id.cplayer_panel);
        titleText = (TextView) rootLayout.findViewById(R.id.track_title);
        subtitleText = (TextView) rootLayout.findViewById(R.id.track_subtitle);
        subtitleText.setVisibility(View.GONE);
        playButton = (Button) rootLayout.findViewById(R.id.button_play);
        playButton.setOnClickListener(new PlayerButtonListener(this));
        backgroundLayout = (RelativeLayout) rootLayout.findViewById(R.id.player_inner_view);
        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.translucent_gray));
        controlsLayout = (LinearLayout) rootLayout.findViewById(R.id.linearLayout_f);
        controlsLayout.setVisibility(View.VISIBLE);
        progressLayout = (LinearLayout) rootLayout.findViewById(R.id.player_panel_progress_layout);
        bottomLayout = (LinearLayout) rootLayout.findViewById(R.id.player_panel_bottom_layout2);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        try {
            // Cancels every notification id recorded by NotificationService; any exception in this
            // block is printed and resume carries on.
            NotificationManager mns = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            int i;
            if (!(NotificationService.notificationIds == null || NotificationService.notificationIds.size() <= 0)) {
                for (i = 0; i < NotificationService.notificationIds.size(); i++) {
                    mns.cancel(NotificationService.notificationIds.get(i).intValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands this fragment's engineListener to the application so that engine events reach this
        // panel.
        JamendoApplication.getInstance().setPlayerEngineListener(this.engineListener);
        // The panel shows only while engine isPlaying() is true; with only isPaused() true it stays
        // hidden with the play icon, and with neither it is hidden.
        if (getPlayerEngine().isPlaying() || getPlayerEngine().isPaused()) {
            if (getPlayerEngine().isPlaying()) {
                this.playerLayout.setVisibility(View.VISIBLE);
                this.playButton.setBackgroundResource(R.drawable.button_playbackpause);
            } else {
                this.playerLayout.setVisibility(View.GONE);
                this.playButton.setBackgroundResource(R.drawable.button_playbackplay);
            }
            // A null playlist leaves the previous title in place; otherwise the selected track is
            // read without a null check.
            if (getPlayerEngine().getPlaylist() != null) {
                this.titleText.setText(getPlayerEngine().getPlaylist().getSelectedTrack().getSong().getTitle());
                getPlayerEngine().getPlaylist().getSelectedTrack().getAlbum().getCoverUrl();
            }
        } else {
            this.playerLayout.setVisibility(View.GONE);
        }
        // Set last, so callbacks that arrive between the listener registration and this line
        // forward to the previous playerListener, or to none if it was null.
        this.playerListener = this.playbackSource.getPlayerListener();
    }
}
