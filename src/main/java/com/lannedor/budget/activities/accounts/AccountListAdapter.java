/*
 * RecyclerView adapter with drag support for the destination list owned by ManageAccounts. It
 * reads every row straight from accounts.destinations by position, so that list is the single
 * source of the count, the stable ids and the bound data. Binding formats the number, shows or
 * collapses the subtitle, picks an icon and attaches a ShareClickListener. Drag starts only when
 * the touch falls inside the row's root view. A move calls moveDestination first and then notifies
 * the view, so the data and the display stay in step.
 */
package com.lannedor.budget.activities.accounts;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.util.DisplayUtils;

import java.util.List;

public class AccountListAdapter  extends RecyclerView.Adapter
implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter {
	
	/**
	 * Activity that owns the destinations list; every lookup by position goes through it.
	 */
	ManageAccounts accounts;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		return createHolder(arg0, arg1);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		bindHolder((SpinnerViewHolder)arg0, arg1);		
	}
	
	@Override
	public boolean onCheckCanStartDrag(RecyclerView.ViewHolder arg0, int arg1, int arg2, int arg3) {
		return checkDropTarget((SpinnerViewHolder)arg0, arg1, arg2, arg3);
	}
	
	@Override
	public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder arg0, int arg1) {
		return getDropTarget((SpinnerViewHolder)arg0, arg1);
	}
	
	
	/**
	 * Stable ids are turned on because the drag library tracks rows by id. getItemId supplies the
	 * stored item id for each row.
	 */
	public AccountListAdapter(ManageAccounts acc, List<ArchiveEntry> ss) {
		accounts=acc;
        setHasStableIds(true);
	}
	
	@Override
	public long getItemId(int position) {
		return accounts.destinations.get(position).getItem().getId();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	
	public SpinnerViewHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_contact, parent, false);
		return new SpinnerViewHolder(view, accounts);
	}
	
	public void bindHolder(SpinnerViewHolder holder, int position) {
		ArchiveEntry item = accounts.destinations.get(position);
		// This value picks both the number format and the icon. Type 1 gets the Tejarat logo, and
		// type 2 gets a card icon chosen by isShetabCard. Type 3 and any unknown value keep the
		// sheba default.
		final int contactType=item.getItem().getSourceType();
		
		holder.titleText.setText(FormatUtils.formatByStyle(item.getInfo().getNumber(), contactType));
		
		// A null or empty title collapses the subtitle to 0 by 0. A title restores a 35 dp height,
		// but only when the height is 0, so layout parameters are not reset on every bind.
		if ((item.getItem().getTitle()!=null)&&(!item.getItem().getTitle().equals(""))) {
			holder.subtitleText.setText(item.getItem().getTitle());
			ViewGroup.LayoutParams lp=holder.subtitleText.getLayoutParams();
			if (lp.height==0) {
				lp.height=(int)DisplayUtils.dpToPx(accounts, 35);
				// MATCH_PARENT and FILL_PARENT share the same value, so both branches give the
				// same width.
				if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
					lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
				else 
					lp.width=ViewGroup.LayoutParams.FILL_PARENT;
				holder.subtitleText.setLayoutParams(lp);
			}
		} else { 
			holder.subtitleText.setText("");
			ViewGroup.LayoutParams lp=holder.subtitleText.getLayoutParams();
			lp.height=0;
			lp.width=0;
			holder.subtitleText.setLayoutParams(lp);
		}
		int drawable=R.drawable.sheba;
		switch (contactType) {
		case 1:
			drawable=R.drawable.tejarat_logo;
			break;
		case 2: 
			if (CardBankInfo.isShetabCard(item.getInfo().getNumber()))
				drawable=R.drawable.icon_card;
			else
				drawable=R.drawable.cart_shetab;
			break;
		case 3:
			drawable=R.drawable.sheba;
			break;
		}
		holder.icon.setImageResource(drawable);

		holder.itemView.setOnClickListener(new ShareClickListener(this, contactType, item, position));
		
		final int dragState = holder.getDragStateFlags();

		// recolor the row only when its drag state has been updated
	    if ((dragState & 0x80000000) != 0) {
	       // A set bit 2 selects tejarat_second_light. Every other state, including bit 1 alone,
	       // gives bg_light_grey.
	       int bgResId = (dragState & 2) != 0
	                   ? R.color.tejarat_second_light
	                   : ((dragState & 1) != 0)
	                    ? R.color.bg_light_grey
	                    : R.color.bg_light_grey;

	       holder.rootView.setBackgroundColor(accounts.getResources().getColor(bgResId));
	    }	    
	}

	@Override
	public int getItemCount() {
		return accounts.destinations.size();
	}
	
	/**
	 * The touch point is moved into coordinates relative to the row, with its translation added
	 * and rounded. It is then tested against the same root view, so the whole row acts as the drag
	 * handle.
	 */
	public boolean checkDropTarget(SpinnerViewHolder holder, int position, int x, int y){
		View itemView = holder.rootView;
		View draggableBase = holder.rootView;
		// Adding 0.5f before the cast rounds positive translations: 2.6 becomes 3. Negative values
		// truncate toward zero, so -2.6 becomes -2.
		int tx = itemView.getLeft() + (int) (ViewCompat.getTranslationX(itemView) + 0.5f);
		int ty = itemView.getTop() + (int) (ViewCompat.getTranslationY(itemView) + 0.5f);
		return isPointInView(draggableBase, x - tx, y - ty);
	}
	
	/**
	 * No draggable range is set here.
	 */
	public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange getDropTarget(SpinnerViewHolder holder, int position) {
		return null;
	}
	
	
	/**
	 * Equal positions return early, so neither the data nor the view changes.
	 */
	@Override
	public void onMoveItem(int fromPosition, int toPosition) {
      Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

      if (fromPosition == toPosition) {
          return;
      }

    accounts.moveDestination(fromPosition,toPosition);

      // notify the item moved
      notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Returning false for every pair of positions refuses any drop.
	 */
	@Override
	public boolean onCheckCanDrop(int fromPosition, int toPosition) {
		return false;
	}
	
	/**
	 * The bounds are the view's own left, right, top and bottom, each shifted by its rounded
	 * translation, and the edges count as inside. For example, with left 0, right 100 and no
	 * translation, x values from 0 to 100 pass.
	 */
	private boolean isPointInView(View view, int x, int y) {
	     int descendantOffsetX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
	     int descendantOffsetY = (int) (ViewCompat.getTranslationY(view) + 0.5f);

	     final int left = view.getLeft() + descendantOffsetX;
	     final int right = descendantOffsetX + view.getRight();
	     final int top = view.getTop() + descendantOffsetY;
	     final int bottom = descendantOffsetY + view.getBottom();

	     return ((x >= left) && (x <= right) && (y >= top) && (y <= bottom));
	 }
}
