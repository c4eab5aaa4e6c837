/*
 * RecyclerView adapter that lists UserResponse sub-accounts with a status label, circular avatar,
 * creation date, name and phone. The status code chooses the action button. Code 1 hides it; code
 * 3 shows an unselected "重新认证" button. Any other code replaces the enum label with "已认证" and shows
 * a selected button that reads "停用" or "重新启用" depending on getValid. A button tap goes to the
 * listener set through setItemClickListenser, with the position and the button's id.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.ItemClickListenser;
import com.elmetix.wlb_man.moudle.newmoudle.response.UserResponse;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.GlideImageLoader;
import com.elmetix.wlb_man.util.constants.UserStatusEnum;

import java.util.List;

public class ZiZhanghuAdapter extends RecyclerView.Adapter<ZiZhanghuAdapter.ZiZhanghuViewHolder> {
    private Context context;
    private List<UserResponse> Data;
    private ItemClickListenser itemClickListenser;

    public ZiZhanghuAdapter(Context context, List<UserResponse> data) {
        this.context = context;
        Data = data;

    }

    /**
     * Swaps the list reference and redraws all rows; a null list is allowed and gives zero rows.
     */
    public void setData(List<UserResponse> data) {
        Data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListenser(ItemClickListenser itemClickListenser) {
        this.itemClickListenser = itemClickListenser;
    }

    @NonNull
    @Override
    public ZiZhanghuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_zizhanghu_item, parent, false);
        return new ZiZhanghuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZiZhanghuViewHolder holder, int position) {
        UserResponse accountDetail = Data.get(position);

        // The enum description is set first and is overwritten with "已认证" only in the last branch.
        holder.status.setText(UserStatusEnum.byCode(accountDetail.getStatus()).getDescription());
        // Each branch sets both the visibility and the selected state of its views, so a recycled
        // row does not keep the look of another account.
        if (accountDetail.getStatus() == 1) {
            holder.status.setSelected(false);
            holder.update.setVisibility(View.GONE);
        } else if (accountDetail.getStatus() == 3) {
            holder.status.setSelected(true);
            holder.update.setVisibility(View.VISIBLE);
            holder.update.setText("重新认证");
            holder.update.setSelected(false);
        } else {
            holder.status.setSelected(true);
            holder.status.setText("已认证");

            holder.update.setVisibility(View.VISIBLE);
            holder.update.setSelected(true);
            // On this branch the button text follows the account's valid flag.
            if (accountDetail.getValid()) {
                holder.update.setText("停用");
            } else {
                holder.update.setText("重新启用");
            }
        }

        //子账户头像
        GlideImageLoader.displayCirlImage(context, accountDetail.getAvatarThumbnail(), holder.head, R.mipmap.left_logo);

        //子账户创建日期
        if (accountDetail.getGmtCreate() != null) {
            // A null creation time shows "时间未知"; otherwise the time is formatted as, for example,
            // "2023-05-04".
            holder.date.setText(DatetimeUtil.formatDate(accountDetail.getGmtCreate(), "yyyy-MM-dd"));
        } else {
            holder.date.setText("时间未知");
        }

        holder.name.setText(accountDetail.getName());
        holder.phone.setText(accountDetail.getMobilePhone());

        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setItemClickListenser is called are ignored.
                if (itemClickListenser != null) {
                    itemClickListenser.onClick(position, holder.update.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Data == null ? 0 : Data.size();
    }


    class ZiZhanghuViewHolder extends RecyclerView.ViewHolder {
        TextView status, name, phone, date, update;
        ImageView head;

        public ZiZhanghuViewHolder(@NonNull View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.zizhanghu_item_status);
            name = itemView.findViewById(R.id.zizhanghu_item_name);
            phone = itemView.findViewById(R.id.zizhanghu_item_phone);
            date = itemView.findViewById(R.id.zizhanghu_item_createdate);
            update = itemView.findViewById(R.id.zizhanghu_item_update);
            head = itemView.findViewById(R.id.zizhanghu_item_headimg);

        }
    }
}
