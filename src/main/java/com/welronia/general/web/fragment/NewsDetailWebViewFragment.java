/*
 * Shows a news article in a web view, with an optional bottom bar for commenting, sharing and
 * collecting. It is opened either through start, which fills its fields directly, or through its
 * route, in which case initData falls back to the fragment arguments. User actions call
 * NewsViewModel, and three observed LiveEvents carry back the comment count and the collect state.
 * The collect icon's tag caches the last known collect state. The comment popup opens when the
 * comment field gains focus, and closes after a comment is added or when the fragment goes out of
 * view.
 */
package com.welronia.general.web.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welronia.general.commonbiz.ShareClient;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.web.CommentEditTextBottomPopup;
import com.welronia.general.web.R;
import com.welronia.general.web.WebPagePath;
import com.welronia.general.web.mvvm.ViewModelFactory;
import com.welronia.general.web.mvvm.viewmodel.NewsViewModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

@Route(path = WebPagePath.NEWS_DETAIL_WEB)
public class NewsDetailWebViewFragment extends CommonWebviewFragment{
    public static final String KEY_NEWS_ID = "newsId";
    public static final String KEY_NEWS_TITLE = "newsTitle";
    public static final String KEY_IS_SHOW_BOTTOM = "isShowBottom";
    public static final String KEY_IS_START_COMMENT = "isStartComment";
    /**
     * An empty value means start did not set it, and initData then reads it from the arguments.
     */
    public String newsId;
    public String newsTitle;
    /**
     * The flags are kept as the strings "true" or "false" so that values from start and from
     * string arguments go through the same check in initData.
     */
    public String isShowBottomStr = "";
    public String isStartComment = "";

    /**
     * Fields set here take precedence over arguments, since initData only reads arguments for
     * fields that are still empty.
     */
    public static void start(BaseActivity baseActivity, String path, String newsId, String newsTitle, boolean isShowBottom,boolean isStartComment) {
        NewsDetailWebViewFragment fragment = new NewsDetailWebViewFragment();
        fragment.newsId = newsId;
        fragment.newsTitle = newsTitle;
        // ""+isShowBottom yields "true" or "false", which is the form initData compares against.
        fragment.isShowBottomStr = ""+isShowBottom;
        fragment.isStartComment = ""+isStartComment;
        fragment.path = path;
        baseActivity.start(fragment);
    }


    @Override
    protected int onBindLayout() {
        return R.layout.fragment_news_web;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        // Reading arguments here assumes the fragment was given an arguments bundle whenever start
        // left a field empty.
        if(TextUtils.isEmpty(newsId)){
            newsId = getArguments().getString(KEY_NEWS_ID);
        }
        if(TextUtils.isEmpty(newsTitle)){
            // The title is read under the "title" key.
            newsTitle = getArguments().getString("title");
        }
        if(TextUtils.isEmpty(isShowBottomStr)){
            isShowBottomStr = getArguments().getString(KEY_IS_SHOW_BOTTOM);
        }
        if(TextUtils.isEmpty(isStartComment)){
            isStartComment = getArguments().getString(KEY_IS_START_COMMENT);
        }
        // Only the exact text "true" shows the bar; null, "false" or any other text hides it.
        if("true".equals(isShowBottomStr)){
            actionContainer.setVisibility(View.VISIBLE);
            // The collect state needs a logged-in user, while the comment count is queried for
            // everyone.
            if(UserClient.isLogin()){
                // 查询 是否收藏
                ((NewsViewModel) mViewModel).queryCollectState(newsId);
            }
            // 查询评论数：查询所有 不分是否登陆
            ((NewsViewModel) mViewModel).queryCommentCount(newsId);
        }else{
            actionContainer.setVisibility(View.GONE);
        }
        if("true".equals(isStartComment)){
            // Focusing the field is what opens the comment popup, through the focus listener set
            // in initListener.
            etComment.requestFocus();
        }
    }


    /**
     * Looked up in initView; initData and the listeners dereference them, so initView has to run
     * first.
     */
    private ViewGroup actionContainer;
    private EditText etComment;
    private ImageView ivGoCommentList;
    private ImageView ivShare;
    private ImageView ivCollect;
    private TextView tvCommentCount;
    @Override
    protected void initView(View view) {
        super.initView(view);

        actionContainer = fd(R.id.actionContainer);
        etComment = fd(R.id.etComment);
        ivCollect = fd(R.id.ivCollect);
        ivGoCommentList = fd(R.id.ivGoCommentList);
        tvCommentCount = fd(R.id.tvCommentCount);
        ivShare = fd(R.id.ivShare);
    }

    @Override
    public void initListener() {
        super.initListener();

        ivShare.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Shares the article title, a fixed label and an empty text together with the
                 // page path.
                 ShareClient.goShare(
                         getActivity(),
                         newsTitle,
                         "苏周到",
                        "",
                         path);
             }
        });
        ivGoCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list is a separate common web page, keyed by newsId in its query.
                LauncherClient.goToCommonWebView("https://h5.newsapp.example/suzhou/live/#/wgcomment?newsId="+newsId);
            }
        });

        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //弹框输入
                if(hasFocus){
                    // A popup is only built when none exists or the last one was dismissed, so
                    // repeated focus events do not stack popups; sending a comment calls
                    // addComment with the article's id, title and path.
                    if(popupView == null || popupView.isDismiss()){
                        popupView = new XPopup.Builder(getContext())
                                .autoOpenSoftInput(true)
                                .asCustom(new CommentEditTextBottomPopup(getContext(), new CommentEditTextBottomPopup.CommentDialogCallBack() {
                                    @Override
                                    public void onSendClick(String content) {
                                        ((NewsViewModel) mViewModel).addComment(content,newsId,newsTitle,path);
                                    }
                                }))
                                .show();
                    }
                }
            }
        });

        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting requires login, and the toggle only runs once checkLogin reports
                // success.
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {

                        // The tag holds the last Boolean from the collect-state observer. A null
                        // tag means the state never loaded, so it is queried instead of toggled. A
                        // tag of "true" cancels the collect, and any other value adds it.
                        Object tag = ivCollect.getTag();
                        if(tag == null){
                            //没有请求
                            //重新请求
                            ((NewsViewModel) mViewModel).queryCollectState(newsId);
                        }else if("true".equalsIgnoreCase(tag.toString())){//已收藏，执行取消
                            ((NewsViewModel) mViewModel).addOrCancelCollect(false,newsId,newsTitle,path);
                        }else{
                            ((NewsViewModel) mViewModel).addOrCancelCollect(true,newsId,newsTitle,path);
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void initViewObservable() {
        super.initViewObservable();

        ((NewsViewModel) mViewModel).getAddCommentLiveEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String newCommentCount) {
                etComment.setText("");
                KeyboardUtils.hideSoftInput(getActivity());
                dismissCommentPop();

                //重新评论个数 并且显示
                if(TextUtils.isEmpty(newCommentCount) || "0".equals(newCommentCount)){
                    tvCommentCount.setVisibility(View.INVISIBLE);
                }else{
                    tvCommentCount.setText(newCommentCount);
                    tvCommentCount.setVisibility(View.VISIBLE);
                }
            }
        });

        ((NewsViewModel) mViewModel).getCollectStateLiveEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCollect) {
                if(!isCollect){//未收藏
                    ivCollect.setImageResource(R.mipmap.news_detail_icon_not_collect);
                }else{//收藏
                    ivCollect.setImageResource(R.mipmap.news_detail_icon_already_collect);
                }
                // Stored so that the collect click handler knows which way to toggle.
                ivCollect.setTag(isCollect);
            }
        });

        ((NewsViewModel) mViewModel).getCommentCountLiveEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String commentCount) {

                // Same rule as after adding a comment: the badge shows only a non-empty count
                // other than "0".
                if(!TextUtils.isEmpty(commentCount) && !"0".equals(commentCount)) {
                    tvCommentCount.setText(commentCount);
                    tvCommentCount.setVisibility(View.VISIBLE);
                }else{
                    tvCommentCount.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Shared between the focus listener that creates it and the paths that dismiss it.
     */
    BasePopupView popupView;
    private void dismissCommentPop(){
        if(popupView != null){
            if(!popupView.isDismiss()){
                popupView.dismiss();
            }
        }
    }
    /**
     * Closes any open comment popup when the fragment leaves view, so it does not stay over the
     * next page.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        dismissCommentPop();
    }


    /**
     * Must stay NewsViewModel, because every use of mViewModel in this fragment casts it to that
     * type.
     */
    @Override
    protected Class onBindViewModel()
    {
        return NewsViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory()
    {
        return ViewModelFactory.getInstance(mApplication);
    }
}
