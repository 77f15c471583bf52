/*
 * Binds business-school audio rows. Each row's play, reset, volume and download buttons forward a
 * type code (1 to 4) with the row position to one listener. The adapter keeps no player itself.
 * The host reports playback through setVoicePlayState and setVoicePlayTime, and these fields
 * decide which single row shows the pause icon and elapsed time. Both setters rebind every row, so
 * the display always follows the last values pushed in.
 */
package com.bm.home.ui.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.home.R;
import com.bm.library.recyclerview.BaseViewHolder;
import com.bm.library.recyclerview.CommonRecyclerAdapter;

import java.util.List;

public class HomeBusinessFragmentThreeAdapter extends CommonRecyclerAdapter<BusinessSchoolsBean.ListBean> {

    /**
     * Position of the row whose playback state is shown; -1 matches no row, so every row starts
     * with the play icon and "0:00".
     */
    private int clickVoicePosition = -1;
    /**
     * Only meaningful for the row at clickVoicePosition: 0 shows the pause icon with voiceTime, 1
     * shows the play icon with voiceTime, 2 shows the play icon with "0:00".
     */
    private int voiceState;
    /**
     * Elapsed-time text that only the selected row displays.
     */
    private String voiceTime;
    private BusinessVoiceClickListener businessVoiceClickListener;
    private int volumeState;

    public HomeBusinessFragmentThreeAdapter(Context mContext, List<BusinessSchoolsBean.ListBean> listData) {
        super(mContext, listData, R.layout.home_item_business_schools_three);
    }

    @Override
    public void convert(BaseViewHolder holder, BusinessSchoolsBean.ListBean item, final int position) {
        holder.setText(R.id.tv_business_item_three_title, item.getTitle());
        final ImageView iv_business_schools_voice_play = holder.getView(R.id.iv_business_schools_voice_play);
        final ImageView iv_business_schools_voice_reset = holder.getView(R.id.iv_business_schools_voice_reset);
        final ImageView iv_business_schools_voice_volume = holder.getView(R.id.iv_business_schools_voice_volume);
        final ImageView iv_business_schools_voice_down = holder.getView(R.id.iv_business_schools_voice_down);

        final TextView voiceTimeView = holder.getView(R.id.tv_business_schools_voice_time);

        iv_business_schools_voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessVoiceClickListener!=null){
                    businessVoiceClickListener.onClick(1,position,iv_business_schools_voice_play);
                }
            }
        });

        //重置
        iv_business_schools_voice_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset is forwarded only for the row last passed to setVoicePlayState; tapping
                // reset on any other row does nothing.
                if (clickVoicePosition != position) return;

                if (businessVoiceClickListener!=null){
                    businessVoiceClickListener.onClick(2,position,iv_business_schools_voice_reset);
                }
            }
        });

        //声音
        iv_business_schools_voice_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (businessVoiceClickListener!=null){
                    businessVoiceClickListener.onClick(3,position,iv_business_schools_voice_volume);
                }
            }
        });


        //下载
        iv_business_schools_voice_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessVoiceClickListener!=null){
                    businessVoiceClickListener.onClick(4,position,iv_business_schools_voice_down);
                }
            }
        });

        // Example: after setVoicePlayState(3, 0) and setVoicePlayTime("1:05"), row 3 shows the
        // pause icon and "1:05", and every other row falls through to the else branch.
        if (clickVoicePosition == position) {
            // A selected row with a state other than 0, 1 or 2 gets neither icon nor time set, so
            // it keeps whatever the recycled view last showed.
            if (voiceState == 0) {
                iv_business_schools_voice_play.setImageResource(R.drawable.business_schools_voice_pause);
                voiceTimeView.setText(voiceTime);

            } else if (voiceState == 1) {
                iv_business_schools_voice_play.setImageResource(R.drawable.business_schools_voice_play);
                voiceTimeView.setText(voiceTime);

            } else if (voiceState == 2) {
                iv_business_schools_voice_play.setImageResource(R.drawable.business_schools_voice_play);
                voiceTimeView.setText("0:00");

            }
        } else {
            // Every unselected row is reset explicitly, because a recycled holder may still show
            // another row's pause icon or time.
            voiceTimeView.setText("0:00");
            iv_business_schools_voice_play.setImageResource(R.drawable.business_schools_voice_play);
        }


    }


    /**
     * Records the active row and its state, then rebinds the whole list so the previous row is
     * redrawn with the default icon.
     */
    public void setVoicePlayState(int pPosition, int pState) {
        clickVoicePosition = pPosition;
        voiceState = pState;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the time text; it appears on whichever row clickVoicePosition names, and the
     * full rebind runs for each update.
     */
    public void setVoicePlayTime(String pTime) {
        voiceTime = pTime;
        notifyDataSetChanged();
    }

    public void setBusinessVoiceClickListener(BusinessVoiceClickListener businessVoiceClickListener) {
        this.businessVoiceClickListener = businessVoiceClickListener;
    }


    /**
     * The type codes match the order of the click listeners in convert: 1 play, 2 reset, 3 volume,
     * 4 download.
     */
    public interface BusinessVoiceClickListener {
        //  type:1: 播放， 2：重播，3：音量设置，4：下载
        void onClick(int type, int pPosition, View itemView);
    }

}
