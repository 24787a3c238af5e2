/*
 * Shows one tab's list of grab-ticket tasks, loads it from the server and lets the user open or
 * delete a task. The list is fetched on resume while this fragment's type is the host activity's
 * selected tab, on a pull-down, and when a RefreshEvent of the same type arrives. Each response is
 * filtered by GrabTaskManager before it replaces the contents of items, the list the adapter also
 * holds. A tap opens the order details, and a confirmed long press deletes the task on the server
 * and then locally. onCreate must run before onCreateView because the adapter and items are made
 * there, and the view is bound only there.
 */
package com.velralio.android.railway.grab.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.entity.GrabTaskDeleteRequestOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.event.BaseEventManager;
import com.velralio.android.railway.grab.activity.GrabTicketTaskActivity;
import com.velralio.android.railway.grab.adapter.GrabTicketAdapter;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.grab.entity.GrabTaskListRequestOption;
import com.velralio.android.railway.grab.entity.GrabTaskListResult;
import com.velralio.android.railway.grab.event.RefreshEvent;
import com.velralio.android.railway.grab.manager.GrabTaskManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GrabTicketTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Bind(R.id.ptrlv_grab_ticket)
    PullToRefreshListView ptrlv_grab_ticket;

    /**
     * Receives RefreshEvent for the fragment's lifetime; registered in onCreate and unregistered
     * in onDestroy.
     */
    private GrabTicketEventManager eventManager;

    private GrabTicketTaskActivity mActivity;

    /**
     * The same list instance is handed to the adapter, so changes here show only after
     * notifyDataSetChanged.
     */
    private ArrayList<GrabTaskDetailResult.GrabTaskDetail> items;

    private GrabTicketAdapter mAdapter;

    /**
     * Stays 0 until onCreateView reads the arguments; becomes 1 when arguments exist without a
     * "content" key.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a GrabTicketTaskActivity or this cast throws; the tab index and the
        // empty and content switches are read from it.
        mActivity = (GrabTicketTaskActivity) getActivity();
        eventManager = new GrabTicketEventManager();
        eventManager.register();
        items = new ArrayList<>();
        mAdapter = new GrabTicketAdapter(mActivity);
        // The adapter keeps this list rather than a copy of its contents, which is why later code
        // mutates items instead of replacing it.
        mAdapter.setItems(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grab_ticket_task_list, container, false);
        ButterKnife.bind(this, view);
        ptrlv_grab_ticket.setAdapter(mAdapter);
        ptrlv_grab_ticket.setOnRefreshListener(this);
        ptrlv_grab_ticket.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView returned by getRefreshableView, while
        // the item-click listener goes through the wrapper.
        ptrlv_grab_ticket.getRefreshableView().setOnItemLongClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getInt("content", 1);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment whose type equals the selected tab loads here, so the other tab
        // fragments resuming alongside it do not fire requests.
        if (mActivity != null && mActivity.mCurrentSelectedTab == type){
            getData(type);
        }
    }

    private void getData(int type){
        // Logged-out users get the empty state without any request being made.
        if (!User.getInstance().isLogin() ){
            mActivity.showEmptyContent();
        } else {
            omsTrainApi api = new omsTrainApi();
            api.getGrabTaskList(getActivity(), true, new GrabTaskListRequestOption(), type, new AbstractApiCallback<GrabTaskListRequestOption, GrabTaskListResult>(){

                @Override
                public void onTaskPost(ElongRequest request, GrabTaskListRequestOption option, GrabTaskListResult response) {
                    // The view is gone once onDestroy has unbound it. Otherwise completed before
                    // any branch so the pull spinner stops for null, empty and filled results alike.
                    if (ptrlv_grab_ticket == null){
                        return;
                    }
                    ptrlv_grab_ticket.onRefreshComplete();
                    if (response == null){
                        mActivity.showEmptyContent();
                    } else {
                        // Invalid tasks are removed from response.list in place before the
                        // emptiness check, so a response holding only invalid tasks shows the
                        // empty state.
                        GrabTaskManager.getInstance(mActivity).filterGrabTasks(response.list);
                        if (response.list != null && !response.list.isEmpty()){
                            // Clearing first makes each successful load replace the list rather
                            // than append to it.
                            items.clear();
                            items.addAll(response.list);
                            mAdapter.notifyDataSetChanged();
                            mActivity.showTaskContent();
                        } else {
                            //返回数据为空
                            mActivity.showEmptyContent();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(type);
    }

    /**
     * Only pull-down refresh is handled; a pull-up triggers nothing.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GrabTaskDetailResult.GrabTaskDetail grabTaskDetail = (GrabTaskDetailResult.GrabTaskDetail) parent.getItemAtPosition(position);
        // Tasks that are null or have an empty id or uid are ignored, so they never open details.
        if (GrabTaskManager.getInstance(mActivity).isValidGrabTaskDetail(grabTaskDetail)){
            Intent intent = new Intent(mActivity, MyElongRailwayOrderDetailsActivity.class);
            intent.putExtra("gorderId", grabTaskDetail.gorderId);
            intent.setAction("com.velralio.android.railway.action.page.grab");
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final GrabTaskDetailResult.GrabTaskDetail grabTaskDetail = (GrabTaskDetailResult.GrabTaskDetail) parent.getItemAtPosition(position);
        if (GrabTaskManager.getInstance(mActivity).isValidGrabTaskDetail(grabTaskDetail)){
            DialogUtils.showConfirmDialog(mActivity, null, getResources().getString(R.string.grab_task_delete_tips), R.string.grab_task_cancel, R.string.grab_task_confirm, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the negative button sends the delete request; any other button does
                    // nothing in this listener.
                    if (which == DialogInterface.BUTTON_NEGATIVE){
                        omsTrainApi api = new omsTrainApi();
                        api.deleteGrabTaskList(mActivity, true, new GrabTaskDeleteRequestOption(), grabTaskDetail.id, new AbstractApiCallback<GrabTaskDeleteRequestOption, BaseApiResult>(){

                            @Override
                            public void onTaskPost(ElongRequest request, GrabTaskDeleteRequestOption option, BaseApiResult response) {
                                // Removes the exact object captured at long-press time, then
                                // updates the view without refetching.
                                items.remove(grabTaskDetail);
                                // When the last task is gone the activity switches to its empty
                                // state instead of redrawing an empty list.
                                if (items.isEmpty()){
                                    mActivity.showEmptyContent();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                ToastUtils.showToast(mActivity, "抢票任务删除成功");
                            }
                        });
                    }
                }
            });
        }
        // Returning true consumes the long press so the normal item click does not also fire.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventManager.unregister();
        // Unbinding sets ptrlv_grab_ticket to null, which the list callback checks before touching
        // the view.
        ButterKnife.unbind(this);
    }

    /**
     * Being an inner class, it reads this fragment's type and refetches only for events of that
     * same type.
     */
    public class GrabTicketEventManager extends BaseEventManager {
        public void onEvent(RefreshEvent event){
            if (event != null && type == event.getType()){
                getData(event.getType());
            }
        }
    }
}
