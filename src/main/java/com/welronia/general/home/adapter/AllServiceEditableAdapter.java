/*
 * Renders a grid built from one flat list of headers and services, and lets a logged-in user move
 * services between the My section and their categories. In normal mode a tap opens the service. A
 * long press or the header's edit button switches to edit mode, which replaces the shown list with
 * a fresh copy of the edit data; from then on taps move items across sections and drags reorder
 * them. Every move changes homeServiceItemVoList, recomputes header indices in headerPositionMap
 * and notifies the RecyclerView, while a bitmap snapshot of the tapped cell slides toward its new
 * spot. cancelEditMode switches back to the list given at construction, and
 * getMyServiceData2UpLoad returns the ids of the My items in their current order.
 */
package com.welronia.general.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.adapter.OnItemMoveListener;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.home.R;
import com.welronia.general.home.http.vo.HomeEditServiceItemVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全站服务的显示与编辑
 */

public class AllServiceEditableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnItemMoveListener {

    /**
     * Used only to show the toasts for locked services.
     */
    private Context mContext;

    private List<HomeEditServiceItemVo> homeServiceItemVoList; //当前显示的服务列表
    /**
     * This is the same list object as homeServiceItemVoList at construction. setEditStatusData
     * swaps in a new list rather than changing this one, so moves made in edit mode never touch
     * it, and cancelEditMode can switch back to it.
     */
    private List<HomeEditServiceItemVo> homeOriginalServiceItemVoList; //原始服务列表的备份
    /**
     * The source for every edit session. The adapter only reads it, copying each item in
     * setEditStatusData.
     */
    private List<HomeEditServiceItemVo> homeEditServiceItemVoList; //存储编辑模式中的列表数据
    private LayoutInflater mInflater;
    /**
     * Starts drags for My service cells, both on long press and when a finger moves after
     * SPACE_TIME in edit mode.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Maps a typeId to the adapter index of the header carrying that typeId. It is the caller's
     * map, updated in place by refreshHeaderPositionMap, and tapping a My item reads it to find
     * the first slot of that item's category.
     */
    private HashMap<String, Integer> headerPositionMap;

    /**
     * Read by binding and by every click handler. Only startEditMode sets it to true and only
     * cancelEditMode sets it to false.
     */
    private boolean isEditMode = false;
    /**
     * Handler() binds to the looper of the thread that builds the adapter, so the deferred move
     * runs on that thread.
     */
    private Handler delayHandler = new Handler();
    /**
     * Used both as the slide animation's length and as the delay of the deferred move in
     * moveOtherWhichToMyWithDelay.
     */
    private static final long ANIM_TIME = 360;
    /**
     * How long a press must last before a move turns into a drag.
     */
    private static final long SPACE_TIME = 100;
    /**
     * A single field shared by all My cells. It is set on ACTION_DOWN and reset to 0 on up or
     * cancel.
     */
    private long startTime;

    private OnClickSaveOrBackListener onClickSaveOrBackListener;

    public static final int TYPE_MY_HEADER = 0;//频道标题
    public static final int TYPE_OTHER_HEADER = 1;
    /**
     * Taps move an item between TYPE_MY and TYPE_OTHER by rewriting its itemType. Headers keep
     * their type.
     */
    public static final int TYPE_MY = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * onClickService receives the tapped item's fields in normal mode, and onEditStatus is called
     * just before edit mode starts. Both are called without a null check, so a listener must be
     * set before the user can tap or press.
     */
    public interface OnClickSaveOrBackListener {
        void onClickService(HashMap<String, String> map);
        void onEditStatus();
    }

    public void setOnClickSaveOrBackListener(OnClickSaveOrBackListener onClickSaveOrBackListener) {
        this.onClickSaveOrBackListener = onClickSaveOrBackListener;
    }

    /**
     * Stores the given references without copying them. headerPositionMap is not recomputed here,
     * so its indices must already match homeServiceItemVoList.
     */
    public AllServiceEditableAdapter(Context context,
                                     ItemTouchHelper mItemTouchHelper,
                                     List<HomeEditServiceItemVo> homeServiceItemVoList,
                                     List<HomeEditServiceItemVo> homeEditServiceItemVoList,
                                     HashMap<String, Integer> headerPositionMap) {
        this.mContext = context;
        this.mItemTouchHelper = mItemTouchHelper;
        this.mInflater = LayoutInflater.from(context);
        this.homeServiceItemVoList = homeServiceItemVoList;
        this.homeOriginalServiceItemVoList = homeServiceItemVoList;
        this.homeEditServiceItemVoList = homeEditServiceItemVoList;
        this.headerPositionMap = headerPositionMap;

    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from each item's itemType, so both the switch below and the
        // span lookup follow the data.
        return homeServiceItemVoList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        // A type outside the four constants falls through and returns null.
        switch (viewType) {
            case TYPE_MY: //我的频道 单个
                view = mInflater.inflate(R.layout.service_my_item, parent, false);
                final MyServiceViewHolder myServiceViewHolder = new MyServiceViewHolder(view);
                myServiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not at bind time, because
                        // moves shift items after they are bound.
                        int position = myServiceViewHolder.getAdapterPosition();
                        if (isEditMode) {
                            //编辑模式下recomStrength等于1的默认服务不可移动
                            if (!TextUtils.isEmpty(homeServiceItemVoList.get(position).getRecomStrength()) &&
                                    "1".equals(homeServiceItemVoList.get(position).getRecomStrength())) {
                                Toast.makeText(mContext, "首页默认服务不可编辑", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The parent passed to onCreateViewHolder is the RecyclerView itself,
                            // and the layout manager is cast to GridLayoutManager further down.
                            RecyclerView recyclerView = (RecyclerView) parent;
                            // Targets the first slot after this item's category header. The item's
                            // typeId must have an entry in headerPositionMap, or unboxing the
                            // missing Integer throws.
                            View targetView = recyclerView.getLayoutManager()
                                    .findViewByPosition(headerPositionMap.get(homeServiceItemVoList.get(position).getTypeId()) + 1);
                            View currentView = recyclerView.getLayoutManager()
                                    .findViewByPosition(position);
                            // indexOfChild returns -1 for a null or detached view. When the target
                            // is off screen the item is moved with no animation.
                            if (recyclerView.indexOfChild(targetView) >= 0) {
                                int targetX, targetY;
                                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                                int spanCount = ((GridLayoutManager) manager).getSpanCount();

                                // Example with spanCount 4 and My items at 1..5: (5-1)%4 == 0, so
                                // the last My cell sits alone at the start of a row. Taking one
                                // out empties that row, so the slide aims at the header's current
                                // corner instead of the cell after it.
                                if ((getMyLastServicePositionInAdapter() - 1) % spanCount == 0) {
                                    View preTargetView = recyclerView.getLayoutManager()
                                            .findViewByPosition(headerPositionMap.get(homeServiceItemVoList.get(position).getTypeId()));
                                    if (preTargetView == null) {
                                        moveMyToWhichOther(position, headerPositionMap.get(homeServiceItemVoList.get(position).getTypeId()) + 1);
                                        return;
                                    }
                                    targetX = preTargetView.getLeft();
                                    targetY = preTargetView.getTop();
                                } else {
                                    targetX = targetView.getLeft();
                                    targetY = targetView.getTop();
                                }
                                // The data is moved before the slide starts. The slide animates a
                                // snapshot, so the real cell can be rebound underneath it.
                                moveMyToWhichOther(position, headerPositionMap.get(homeServiceItemVoList.get(position).getTypeId()) + 1);
                                startAnimation(recyclerView, currentView, targetX, targetY);
                            } else {
                                moveMyToWhichOther(position, headerPositionMap.get(homeServiceItemVoList.get(position).getTypeId()) + 1);
                            }
                        } else {
                            reportUserClickBehaviorAndGo(position);
                        }
                    }
                });
                myServiceViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // When logged in, edit mode is entered once and the pressed My cell is
                        // then always handed to the drag helper.
                        if (UserClient.isLogin()) {
                            if (!isEditMode) {
                                onClickSaveOrBackListener.onEditStatus();
                                RecyclerView recyclerView = (RecyclerView) parent;
                                startEditMode(recyclerView);
                            }
                            mItemTouchHelper.startDrag(myServiceViewHolder);
                        } else {
                            // The login callback is empty, so after logging in the user has to
                            // press again.
                            UserClient.checkLogin(new UserClient.LoginForCallBack() {
                                @Override
                                public void loginSuccess() {
                                }
                            });
                        }
                        return true;
                    }
                });
                //编辑模式下按下超过SPACE_TIME后移动即开始拖拽
                myServiceViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (isEditMode) {
                            // getActionMasked removes the pointer-index bits, so the cases match
                            // plain action codes.
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    startTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // Example: a move 150 ms after down starts a drag, while a
                                    // move at 80 ms does nothing.
                                    if (System.currentTimeMillis() - startTime > SPACE_TIME)
                                        mItemTouchHelper.startDrag(myServiceViewHolder);
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    startTime = 0;
                                    break;
                            }
                        }
                        // Returning false leaves the event to the click and long-click listeners.
                        return false;
                    }
                });
                return myServiceViewHolder;
            case TYPE_OTHER:  //其他频道 单个
                view = mInflater.inflate(R.layout.service_other_item, parent, false);
                final OtherServiceViewHolder otherServiceViewHolder = new OtherServiceViewHolder(view);
                otherServiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // The position is read at tap time for the same reason as in the My
                        // branch.
                        int currentPosition = otherServiceViewHolder.getAdapterPosition();
                        if (isEditMode) {
                            //编辑模式下recomStrength等于1的默认服务不可移动
                            if (!TextUtils.isEmpty(homeServiceItemVoList.get(currentPosition).getRecomStrength()) &&
                                    "1".equals(homeServiceItemVoList.get(currentPosition).getRecomStrength())) {
                                Toast.makeText(mContext, "首页默认服务不可编辑", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            View currentView = manager.findViewByPosition(currentPosition);
                            // The last My cell is the anchor, because the tapped service will be
                            // placed right after it.
                            View preTargetView = manager.findViewByPosition(getMyLastServicePositionInAdapter());
                            if (recyclerView.indexOfChild(preTargetView) >= 0) {
                                int targetX = preTargetView.getLeft();
                                int targetY = preTargetView.getTop();
                                //重要的节点数据预存，终点坐标位置
                                int targetPosition = getMyLastServicePositionInAdapter() + 1;
                                int spanCount = ((GridLayoutManager) manager).getSpanCount();
                                // Example with spanCount 4 and My items at 1..4: targetPosition 5
                                // gives (5-1)%4 == 0, so the new item starts a row and the slide
                                // aims at the cell now at index 5. If that cell is off screen, the
                                // item is moved with no animation.
                                if (((targetPosition - 1) % spanCount == 0)) {
                                    View targetView = manager.findViewByPosition(targetPosition);
                                    if (targetView == null) {
                                        moveOtherWhichToMy(currentPosition, targetPosition);
                                        return;
                                    }
                                    targetX = targetView.getLeft();
                                    targetY = targetView.getTop();
                                } else {
                                    // Otherwise the new slot is the next column in the last My
                                    // row, one cell width to the right of the anchor.
                                    targetX += preTargetView.getWidth();
                                    // The Y target is adjusted only when the last adapter item is
                                    // visible and the item count is a multiple of spanCount.
                                    if (((GridLayoutManager) manager).findLastVisibleItemPosition() == getItemCount() - 1) {
                                        if (getItemCount() % spanCount == 0) {
                                            int firstVisiblePostion = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
                                            if (firstVisiblePostion == 0) {
                                                if (((GridLayoutManager) manager).findFirstCompletelyVisibleItemPosition() != 0) {
                                                    // The added offset is how far the first child's top
                                                    // has scrolled above the RecyclerView's top padding.
                                                    int offset = -recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop();
                                                    targetY += offset;
                                                }
                                            } else {
                                                // When the list starts from a later item, the target
                                                // is shifted down by one cell height instead.
                                                targetY += preTargetView.getHeight();
                                            }

                                        }
                                    } else {
                                        System.out.println("current--No");
                                    }
                                }
                                //当前要拖拽的Item是屏幕中的最后一个
                                if (((currentPosition) == ((GridLayoutManager) manager).findLastVisibleItemPosition() && (currentPosition + 1) % spanCount != 0
                                        && ((targetPosition - 1) % spanCount != 0))) {
                                    // Example: the tapped cell is the last visible one at index 10
                                    // with spanCount 4, so (10+1)%4 = 3 and it is not in the last
                                    // column. If the target also doesn't start a row, the data
                                    // move is deferred by ANIM_TIME, while the slide below still
                                    // starts right away.
                                    moveOtherWhichToMyWithDelay(currentPosition, targetPosition);
                                } else {
                                    moveOtherWhichToMy(currentPosition, targetPosition);
                                }
                                startAnimation(recyclerView, currentView, targetX, targetY);
                            } else {
                                // The last My cell is off screen, so the item is moved with no
                                // animation.
                                moveOtherWhichToMy(currentPosition, getMyLastServicePositionInAdapter() + 1);
                            }
                        } else {
                            reportUserClickBehaviorAndGo(currentPosition);
                        }
                    }
                });
                otherServiceViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Unlike the My cell, a long press here enters edit mode but starts no
                        // drag.
                        if (UserClient.isLogin()) {
                            if (!isEditMode) {
                                onClickSaveOrBackListener.onEditStatus();
                                RecyclerView recyclerView = (RecyclerView) parent;
                                startEditMode(recyclerView);
                            }
                        } else {
                            UserClient.checkLogin(new UserClient.LoginForCallBack() {
                                @Override
                                public void loginSuccess() {
                                }
                            });
                        }
                        return true;
                    }
                });
                return otherServiceViewHolder;


            case TYPE_MY_HEADER:  //我的频道 标题
                view = mInflater.inflate(R.layout.service_my_header, parent, false);
                final MyHeaderViewHolder myHeaderViewHolder = new MyHeaderViewHolder(view);
                myHeaderViewHolder.btStartEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the long-press paths, this doesn't check isEditMode. Each call
                        // rebuilds the shown list from the edit data.
                        if (UserClient.isLogin()) {
                            onClickSaveOrBackListener.onEditStatus();
                            RecyclerView recyclerView = (RecyclerView) parent;
                            startEditMode(recyclerView);
                        } else {
                            UserClient.checkLogin(new UserClient.LoginForCallBack() {
                                @Override
                                public void loginSuccess() {
                                }
                            });
                        }
                    }
                });

                return myHeaderViewHolder;
            case TYPE_OTHER_HEADER:  //其他频道 标题
                view = mInflater.inflate(R.layout.service_other_header, parent, false);
                final OtherHeaderViewHolder otherHeaderViewHolder = new OtherHeaderViewHolder(view);
                // Other headers get no listeners.
                return otherHeaderViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyServiceViewHolder) {
            final MyServiceViewHolder myServiceHolder = (MyServiceViewHolder) holder;
            // isMore items show a fixed drawable and the text 更多 instead of loading the icon.
            if (!homeServiceItemVoList.get(position).isMore()) {
                ImageLoaderClient.display(myServiceHolder.iconImg, homeServiceItemVoList.get(position).getIconUrl(), R.color.transparent);
                myServiceHolder.serviceName.setText(homeServiceItemVoList.get(position).getName());
            } else {
                myServiceHolder.iconImg.setImageResource(R.drawable.moudle_08);
                myServiceHolder.serviceName.setText("更多");
            }
            if (isEditMode) { //主要在编辑态身上做文章
                //recomStrength为1首页默认不可变
                if ("1".equals(homeServiceItemVoList.get(position).getRecomStrength())) {
                    myServiceHolder.btServiceRemove.setImageResource(R.drawable.home_btn_service_blank);
                    myServiceHolder.btServiceRemove.setVisibility(View.VISIBLE);
                } else {
                    //recomStrength不为1时可以更改
                    myServiceHolder.btServiceRemove.setImageResource(R.drawable.home_btn_service_remove);
                    myServiceHolder.btServiceRemove.setVisibility(View.VISIBLE);
                }

            } else {
                myServiceHolder.btServiceRemove.setVisibility(View.GONE);
            }
        } else if (holder instanceof OtherServiceViewHolder) {
            final OtherServiceViewHolder otherServiceHolder = (OtherServiceViewHolder) holder;
            if (!homeServiceItemVoList.get(position).isMore()) {
                ImageLoaderClient.display(otherServiceHolder.iconImg, homeServiceItemVoList.get(position).getIconUrl(), R.color.transparent);
                otherServiceHolder.serviceName.setText(homeServiceItemVoList.get(position).getName());
            } else {
                otherServiceHolder.iconImg.setImageResource(R.drawable.moudle_08);
                otherServiceHolder.serviceName.setText("更多");
            }
            if (isEditMode) {//编辑状态下
                //recomStrength为1首页默认不可变
                if ("1".equals(homeServiceItemVoList.get(position).getRecomStrength())) {
                    otherServiceHolder.btServiceAdd.setImageResource(R.drawable.home_btn_service_blank);
                    otherServiceHolder.btServiceAdd.setVisibility(View.VISIBLE);
                } else {
                    otherServiceHolder.btServiceAdd.setImageResource(R.drawable.home_btn_service_add);
                    otherServiceHolder.btServiceAdd.setVisibility(View.VISIBLE);
                }

            } else {
                otherServiceHolder.btServiceAdd.setVisibility(View.GONE);
            }
        } else if (holder instanceof MyHeaderViewHolder) {
            MyHeaderViewHolder myHeaderViewHolder = (MyHeaderViewHolder) holder;
            // In edit mode only the containers are switched; the title is set only in normal mode.
            if (isEditMode) {
                myHeaderViewHolder.myHeaderNormalTopContainer.setVisibility(View.GONE);
                myHeaderViewHolder.myHeaderEditTopContainer.setVisibility(View.VISIBLE);
            } else {
                //设置编辑前的标题
                myHeaderViewHolder.headerTitle.setText(homeServiceItemVoList.get(position).getName());
                myHeaderViewHolder.myHeaderNormalTopContainer.setVisibility(View.VISIBLE);
                myHeaderViewHolder.myHeaderEditTopContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof OtherHeaderViewHolder) {
            OtherHeaderViewHolder otherHeaderViewHolder = (OtherHeaderViewHolder) holder;
            otherHeaderViewHolder.headerTitle.setText(homeServiceItemVoList.get(position).getName());
            // The top container shows only on the first Other header, the one right after the last
            // My item, and only in edit mode.
            if (position == getMyLastServicePositionInAdapter() + 1) {
                otherHeaderViewHolder.otherHeaderTopContainer.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            } else {
                otherHeaderViewHolder.otherHeaderTopContainer.setVisibility(View.GONE);
            }
        }

    }

    //拖拽排序时由ItemTouchHelper的回调调用
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //更新数据源，移动项
        HomeEditServiceItemVo movedItem = homeServiceItemVoList.get(fromPosition);
        // Example, moving from 2 to 4: the item at 2 is removed, the items at 3 and 4 shift to 2
        // and 3, and the item is put back at 4. This matches what notifyItemMoved(2, 4) tells the
        // RecyclerView.
        homeServiceItemVoList.remove(fromPosition);
        homeServiceItemVoList.add(toPosition, movedItem);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // The count includes header rows.
        return homeServiceItemVoList.size();
    }

    class MyServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView serviceName;
        private ImageView iconImg;
        private ImageView btServiceRemove;

        public MyServiceViewHolder(View itemView) {
            super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.title);
            iconImg = (ImageView) itemView.findViewById(R.id.iconImg);
            // The remove button's visibility and image are set in onBindViewHolder according to
            // isEditMode.
            btServiceRemove = (ImageView) itemView.findViewById(R.id.bt_service_remove);
        }
    }

    class OtherServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView serviceName;
        private ImageView iconImg;
        private ImageView btServiceAdd;

        public OtherServiceViewHolder(View itemView) {
            super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.title);
            iconImg = (ImageView) itemView.findViewById(R.id.iconImg);
            btServiceAdd = (ImageView) itemView.findViewById(R.id.bt_service_add);
        }
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerTitle;
        private LinearLayout myHeaderNormalTopContainer;
        private LinearLayout myHeaderEditTopContainer;
        /**
         * Gets its click listener in onCreateViewHolder, where it starts edit mode.
         */
        private TextView btStartEdit;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.serviceHeaderName);
            myHeaderNormalTopContainer = (LinearLayout) itemView.findViewById(R.id.my_header_normal_top_container);
            myHeaderEditTopContainer = (LinearLayout) itemView.findViewById(R.id.my_header_edit_top_container);
            btStartEdit = (TextView) itemView.findViewById(R.id.home_btn_service_edit);
        }
    }

    class OtherHeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout otherHeaderTopContainer;
        private TextView headerTitle;

        public OtherHeaderViewHolder(View itemView) {
            super(itemView);
            // The top container is shown only in the case handled in onBindViewHolder.
            otherHeaderTopContainer = (LinearLayout) itemView.findViewById(R.id.other_header_top_container);
            headerTitle = (TextView) itemView.findViewById(R.id.serviceHeaderName);
        }
    }

    private void startEditMode(RecyclerView parent) {
        isEditMode = true;
        // isEditMode is set and the list is replaced before the notify call, so the rebind draws
        // edit controls from the copied list.
        setEditStatusData();
        notifyDataSetChanged();
        // Header indices are recomputed from the new list, which the click handlers read next.
        refreshHeaderPositionMap();
        int visibleChildCount = parent.getChildCount();
        for (int i = 0; i < visibleChildCount; i++) {
            View itemView = parent.getChildAt(i);
            ImageView btServiceRemove = (ImageView) itemView.findViewById(R.id.bt_service_remove);
            ImageView btServiceAdd = (ImageView) itemView.findViewById(R.id.bt_service_add);

        }
    }

    public void cancelEditMode(RecyclerView parent) {
        isEditMode = false;
        //恢复原始数据
        homeServiceItemVoList = homeOriginalServiceItemVoList;
        notifyDataSetChanged();
        refreshHeaderPositionMap();
        int visibleChildCount = parent.getChildCount();
        for (int i = 0; i < visibleChildCount; i++) {
            View itemView = parent.getChildAt(i);
            ImageView btServiceRemove = (ImageView) itemView.findViewById(R.id.bt_service_remove);
            ImageView btServiceAdd = (ImageView) itemView.findViewById(R.id.bt_service_add);
            LinearLayout myHeaderNormalTopContainer = (LinearLayout) itemView.findViewById(R.id.my_header_normal_top_container);
            LinearLayout myHeaderEditTopContainer = (LinearLayout) itemView.findViewById(R.id.my_header_edit_top_container);
        }
    }

    /**
     * 开始平移动画
     *
     * @param recyclerView
     * @param currentView
     * @param newX
     * @param newY
     */
    private void startAnimation(RecyclerView recyclerView, final View currentView, float newX, float newY) {
        // The snapshot is added to the RecyclerView's parent, so it is drawn on top of the list
        // and is not affected when the cell is recycled. addMirrorView uses
        // FrameLayout.LayoutParams for it.
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = addMirrorView(viewGroup, recyclerView, currentView);
        // The offsets are relative to the cell's current spot. For example, a cell at (200,300)
        // with target (0,500) slides by (-200,200).
        Animation animation = getTranslateAnimator(newX - currentView.getLeft(), newY
                - currentView.getTop());
        // The real cell is hidden so that only the moving snapshot is seen.
        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewGroup.removeView(mirrorView);
                // Visibility is restored only if the cell is still INVISIBLE.
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    /**
     * 给ViewGroup添加ImageView镜像用于平移动画
     *
     * @param parent
     * @param recyclerView
     * @param view
     * @return
     */
    private ImageView addMirrorView(ViewGroup parent, RecyclerView recyclerView,
                                    View view) {
        // The cache is dropped first so the snapshot shows the cell as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(recyclerView.getContext());
        // The bitmap is copied before the cache is turned off, and the copy is what gets
        // displayed.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] parenLocations = new int[2];
        recyclerView.getLocationOnScreen(parenLocations);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                bitmap.getWidth(), bitmap.getHeight());
        // The left margin is the cell's x position on screen. The top margin is the cell's screen
        // y minus the RecyclerView's screen y.
        layoutParams.setMargins(locations[0], locations[1] - parenLocations[1], 0, 0);
        parent.addView(mirrorView, layoutParams);
        return mirrorView;
    }

    /**
     * 平移动画
     *
     * @param toX
     * @param toY
     * @return
     */
    private TranslateAnimation getTranslateAnimator(float toX, float toY) {
        // Starts at the snapshot's own origin and ends at the given absolute offsets.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toY);
        translateAnimation.setDuration(ANIM_TIME);
        // fillAfter keeps the snapshot at its destination until onAnimationEnd removes it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers keep the default span sizes, though the click handlers cast to
        // GridLayoutManager in any case.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Headers take 4 spans and each service takes 1, so with spanCount 4 every
                    // header fills a row.
                    return (type == TYPE_MY_HEADER
                            || TYPE_OTHER_HEADER == type) ? 4 : 1;
                }
            });
        }
    }


    /**
     * Must run after every change to the list's order, because the My-item tap handler looks up
     * positions in headerPositionMap.
     */
    private void refreshHeaderPositionMap() {
        for (int i = 0; i < homeServiceItemVoList.size(); i++) {
            if (homeServiceItemVoList.get(i).getItemType() == TYPE_MY_HEADER
                    || TYPE_OTHER_HEADER == homeServiceItemVoList.get(i).getItemType()) {
                // A typeId that is already present has its index overwritten. Entries are never
                // removed.
                headerPositionMap.put(homeServiceItemVoList.get(i).getTypeId(), i);
            }
        }
    }

    //把我的频道中的一项移到其所属分类的第一位
    private void moveMyToWhichOther(int currentPosition, int targetPosition) {
        // Example: My items at 1..5, category header at 6, tap on 3, so targetPosition is 7.
        // Removing index 3 moves the header to 5, and inserting at 6 puts the item right after it.
        HomeEditServiceItemVo item = homeServiceItemVoList.get(currentPosition);
        homeServiceItemVoList.remove(currentPosition);
        item.setItemType(TYPE_OTHER);
        //当前项已先移除，所以插入到targetPosition－1
        homeServiceItemVoList.add(targetPosition - 1, item);
        //因为数据源发生变化影响到头标位置
        refreshHeaderPositionMap();
        // Tells the RecyclerView the final index, targetPosition - 1, rather than the target
        // computed before the removal.
        notifyItemMoved(currentPosition, targetPosition - 1);
    }

    //把其他频道中的一项添加到我的频道末尾
    private void moveOtherWhichToMy(int currentPosition, int targetPosition) {
        // targetPosition lies before currentPosition here, so removing the item doesn't shift it.
        // Example: My items at 1..4, first Other header at 5, tap on 8: remove 8, insert at 5, and
        // the header moves to 6.
        HomeEditServiceItemVo item = homeServiceItemVoList.get(currentPosition);
        homeServiceItemVoList.remove(currentPosition);
        item.setItemType(TYPE_MY);
        homeServiceItemVoList.add(targetPosition, item);
        refreshHeaderPositionMap();
        notifyItemMoved(currentPosition, targetPosition);
    }

    private void moveOtherWhichToMyWithDelay(final int currentPosition, final int targetPosition) {
        final HomeEditServiceItemVo item = homeServiceItemVoList.get(currentPosition);
        // The data move and its notification both happen ANIM_TIME (360 ms) later, so the list
        // and the displayed views always agree. Positions are looked up again at that time,
        // since other moves may have happened in between.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If indexOf can't find the item, for instance after cancelEditMode or a new edit
                // session swapped the list, the move is skipped.
                int from = homeServiceItemVoList.indexOf(item);
                if (from < 0 || item.getItemType() != TYPE_OTHER) {
                    return;
                }
                // The destination is computed when the runnable runs, so it reflects the list as
                // it is then.
                int to = getMyLastServicePositionInAdapter() + 1;
                homeServiceItemVoList.remove(from);
                item.setItemType(TYPE_MY);
                homeServiceItemVoList.add(to, item);
                refreshHeaderPositionMap();
                notifyItemMoved(from, to);
            }
        }, ANIM_TIME);
    }

    //第一条TYPE为1的元素的前一位就是最后一条我的频道
    private int getMyLastServicePositionInAdapter() {
        // Example: My header at 0, My items at 1..4, first Other header at 5, so 4 is returned.
        for (int i = 0; i < homeServiceItemVoList.size(); i++) {
            if (TYPE_OTHER_HEADER == homeServiceItemVoList.get(i).getItemType()) {
                return i - 1;
            }
        }
        // With no Other header, -1 is returned, which makes callers target index 0.
        return -1;
    }

    public List<String> getMyServiceData2UpLoad() {
        // Collects the ids of TYPE_MY items in their current order, leaving out headers, from
        // whichever list is shown now.
        List<String> editResult = new ArrayList<>();
        for (int i = 0; i < homeServiceItemVoList.size(); i++) {
            if (TYPE_MY == homeServiceItemVoList.get(i).getItemType()) {
                editResult.add(homeServiceItemVoList.get(i).getId());
            }
        }
        return editResult;
    }

    private void setEditStatusData() {
        // Builds new item objects so that the setItemType calls made by moves never change the
        // edit-data items. Starting edit mode again therefore begins from the edit data, not from
        // earlier moves.
        homeServiceItemVoList = new ArrayList<HomeEditServiceItemVo>();
        for (int i = 0; i < homeEditServiceItemVoList.size(); i++) {
            HomeEditServiceItemVo homeEditServiceItemVo = new HomeEditServiceItemVo();
            homeEditServiceItemVo.setId(homeEditServiceItemVoList.get(i).getId());
            homeEditServiceItemVo.setName(homeEditServiceItemVoList.get(i).getName());
            homeEditServiceItemVo.setIconUrl(homeEditServiceItemVoList.get(i).getIconUrl());
            homeEditServiceItemVo.setLinkUrl(homeEditServiceItemVoList.get(i).getLinkUrl());
            homeEditServiceItemVo.setTypeId(homeEditServiceItemVoList.get(i).getTypeId());
            homeEditServiceItemVo.setTypeName(homeEditServiceItemVoList.get(i).getTypeName());
            homeEditServiceItemVo.setItemType(homeEditServiceItemVoList.get(i).getItemType());
            homeEditServiceItemVo.setMore(homeEditServiceItemVoList.get(i).isMore());
            homeEditServiceItemVo.setShowHeader(homeEditServiceItemVoList.get(i).isShowHeader());
            homeEditServiceItemVo.setPageParams(homeEditServiceItemVoList.get(i).getPageParams());
            homeEditServiceItemVo.setPageRouter(homeEditServiceItemVoList.get(i).getPageRouter());
            homeEditServiceItemVo.setRecomStrength(homeEditServiceItemVoList.get(i).getRecomStrength());
            homeEditServiceItemVo.setRealname(homeEditServiceItemVoList.get(i).getRealname());
            homeServiceItemVoList.add(homeEditServiceItemVo);
        }
    }

    private void reportUserClickBehaviorAndGo(int position) {
        HashMap<String, String> map = new HashMap<>();
        // Every value is put as a String, and hasHead comes from isShowHeader.
        map.put("id", homeServiceItemVoList.get(position).getId());
        map.put("typeId", homeServiceItemVoList.get(position).getTypeId());
        map.put("typeName", homeServiceItemVoList.get(position).getTypeName());
        map.put("name", homeServiceItemVoList.get(position).getName());
        map.put("iconUrl", homeServiceItemVoList.get(position).getIconUrl());
        map.put("linkUrl", homeServiceItemVoList.get(position).getLinkUrl());
        map.put("hasHead", homeServiceItemVoList.get(position).isShowHeader());
        map.put("pageRouter", homeServiceItemVoList.get(position).getPageRouter());
        map.put("pageParams", homeServiceItemVoList.get(position).getPageParams());
        map.put("realname", homeServiceItemVoList.get(position).getRealname());
        map.put("recomStrength", homeServiceItemVoList.get(position).getRecomStrength());
        // The listener is told before any navigation happens.
        onClickSaveOrBackListener.onClickService(map);
        // The page router is used first, then the link URL. If both are empty, only the listener
        // is called.
        if (!TextUtils.isEmpty(homeServiceItemVoList.get(position).getPageRouter())) {
            PageRouterDispatcher.dispatchToOpenPage(homeServiceItemVoList.get(position).getPageRouter(),
                homeServiceItemVoList.get(position).getPageParams());
        } else if (!TextUtils.isEmpty(homeServiceItemVoList.get(position).getLinkUrl())) {
            // The second argument is true when isShowHeader equals "0".
            LauncherClient.goToCommonWebView(homeServiceItemVoList.get(position).getLinkUrl(), "0".equals(homeServiceItemVoList.get(position).isShowHeader()));
        }
    }
}
