/*
 * Shows the gifts of one rebate task in a RecyclerView. Each row has the gift's description, its
 * condition amount in yuan, and a status button. The caller fills gifts and sets spent. Each row's
 * button style, text and click handler depend on the gift's state, and only state 2 gets the
 * apply-button background with an AnnouncementClickListener. The view type is the state itself, so
 * RecyclerView only reuses a holder for rows that have the same state.
 */
package com.fz.sdk.fanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.AnnouncementClickListener;
import com.fz.sdk.common.views.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public class RebateTaskAdapter extends RecyclerView.Adapter {

    public RebateListener listener;
    public Context context;
    public FanLiRep.DataDTO.RebateTaskDtoListDTO task;
    public List<FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO> gifts;
    /**
     * The amount already spent. It is used to show how far a state -2 gift still is from its
     * condition.
     */
    public double spent = 0;
    

    public RebateTaskAdapter(Context context) {
        this.context = context;
        this.gifts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return gifts.get(position).getState();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RebateTaskViewHolder viewHolder = (RebateTaskViewHolder) holder;
        FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO dto = gifts.get(position);
        viewHolder.descView.setText(dto.getContent());
        viewHolder.amountView.setText(String.format("%d元", dto.getCondition()));
        int state = dto.getState();
        // For every state other than 2, the listener is cleared first, so a reused holder keeps no
        // old handler. State -1 then attaches its own ClickHandler with code 4. States outside -3
        // to 2 set no text, so the view keeps the text it already had.
        if (state == 2) {
            viewHolder.statusView.setBackgroundResource(R.drawable.ark_fanli_apply_button);
            viewHolder.statusView.setOnClickListener(new AnnouncementClickListener(this, dto, 2));
        } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.fanli_grey);
            viewHolder.statusView.setOnClickListener(null);
            switch (state) {
                case -3:
                    viewHolder.statusView.setText("申请");
                    break;
                case -2:
                    // The gap is cut to an int. For example, a condition of 100 with spent 37.5
                    // gives 62.5, which shows as 差62元. If spent is above the condition, the number
                    // is negative.
                    int diff = (int) (dto.getCondition() - spent);
                    viewHolder.statusView.setText(String.format("差%d元", diff));
                    break;
                case -1: //发放失败
                    viewHolder.statusView.setText("发放失败");
                    viewHolder.statusView.setOnClickListener(new ClickHandler(this, 4));
                    break;
                case 0: //待发放
                    viewHolder.statusView.setText("待发放");
                    break;
                case 1: //已发放
                    viewHolder.statusView.setText("已发放");
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout params in the XML are not
        // applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.htsd_fanli_list_item, null);
        return new RebateTaskViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }


    public static class RebateTaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountView;
        public final TextView descView;
        public final TextView statusView;

        public RebateTaskViewHolder(View view) {
            super(view);
            amountView = view.findViewById(R.id.tv_amount);
            descView = view.findViewById(R.id.tv_desc);
            statusView = view.findViewById(R.id.tv_status);
        }
    }

    public static interface RebateListener {

    }
}
