/*
 * Keeps one shared instance that links the RongIM chat SDK to local storage: default
 * SharedPreferences hold key/value strings such as the chat token and user id, and a user-info DAO
 * holds contact rows keyed by user id with a status string. The Context constructor must run
 * before the other instance methods, because it publishes the static instance and creates the
 * preferences and the DAO; the no-argument constructor sets none of these. connect() clears the
 * shared login flag, and the SDK callback then either stores the returned user id and sets the
 * flag, or clears the stored token. Chat rooms, groups by id and the last location callback are
 * kept only in memory, and subclasses supply the SvcInfoApi.
 */
package io.rong.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.rong.app.common.SvcInfoApi;
import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfosDao;
import io.rong.app.model.ChatRoom;
import io.rong.app.model.IMUserBean;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *  融云管理类
 *
 *
 *
 * </pre>
 */
public abstract class RongBaseContext {
    public Context mContext;

    /**
     * Stays null until setChatLRoomList is called, and the getter returns the list as stored.
     */
    protected List<ChatRoom> chatLRoomList = null;

    /**
     *  获取聊天室列表
     * @return 聊天列表
     */
    public List<ChatRoom> getChatLRoomList() {
        return chatLRoomList;
    }

    /**
     * 设置聊天室列表
     * @param chatLRoomList    pojo 对象
     */
    public void setChatLRoomList(List<ChatRoom> chatLRoomList) {
        this.chatLRoomList = chatLRoomList;
    }

    /**
     * Set by the Context constructor to the newest instance; getInstance() returns null before
     * that, and the connect callbacks reach the preferences through it.
     */
    public static RongBaseContext mRongBaseContext;
    /**
     * Static, so every instance shares it; it is false from the start of connect() until onSuccess
     * runs.
     */
    static boolean _isLogined = false;

    /**
     * 我的信息
     */
    private SharedPreferences mPreferences;

    /**
     * 用户详细信息
     */
    private UserInfosDao mUserInfosDao;

    /**
     * 状态为 "1" 的好友列表
     * @return
     */
    public List<IMUserBean> getFriendList() {
        // Matches only status "1", so rows with "3" or "5", which searcheUserInfosById treats as
        // registered, are left out here.
        return mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Status.eq("1")).list();
    }

    /**
     * 修改好友的注册/好友状态
     *
     * @param userId
     */
    public void updateUserInfos(String userId, String status) {
        // If no row has this user id, nothing is written.
        IMUserBean unique = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        if (unique != null) {
            unique.setStatus(status);
            mUserInfosDao.update(unique);
        }
    }

    /**
     * 删除当前表所有数据
     */
    public void deleteUserInfos() {
        mUserInfosDao.deleteAll();
    }

    /**
     * 根据是否注册查询好友
     *
     * @param imUserName
     * @return
     */
    public boolean searcheUserInfosById(String imUserName) {
        // A null name returns false without querying.
        if (imUserName != null) {
            IMUserBean unique = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(imUserName)).unique();
            if (unique == null) {
                return false;
            } else if (unique.getStatus().equals("1") || unique.getStatus().equals("3") || unique.getStatus().equals("5")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 修改好友列表中用户的状态
     *
     * @param contactsList
     * @param status
     */
    public void saveUserInfo(List<IMUserBean> contactsList, String status) {
        UserInfosDao mUserInfosDaos = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
        // Each contact first takes the given status, but a contact already stored keeps its stored
        // id and status, unless the new status is "1". For example, stored "3" with new "5" stays
        // "3", while new "1" becomes "1". Contacts with no stored row are inserted with the given
        // status.
        for (IMUserBean tempUserInfos : contactsList) {
            tempUserInfos.setStatus(status);
            IMUserBean iMUserBean = mUserInfosDaos.queryBuilder().where(UserInfosDao.Properties.Userid.eq(tempUserInfos.getImName())).unique();
            if (iMUserBean != null) {
                if ("1".equals(status)) {
                    iMUserBean.setStatus("1");
                }
                tempUserInfos.setId(iMUserBean.getId());
                tempUserInfos.setStatus(iMUserBean.getStatus());
                mUserInfosDaos.update(tempUserInfos);
            } else {
                mUserInfosDaos.insert(tempUserInfos);
            }
        }
    }

    /**
     *  构造方法
     * @param context
     */
    public RongBaseContext(Context context) {
        mContext = context;

        // Published before the preferences and the DAO exist, so code reached through
        // getInstance() during construction would see them as null.
        mRongBaseContext = this;

        //保存当前信息
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        //初始化位置信息
        RongIM.setLocationProvider(new LocationProvider());

        //初始化 数据库数据
        mUserInfosDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
    }

    /**
     *  初始化构造方法
     */
    public RongBaseContext() {
    }

    public static RongBaseContext getInstance() {
        return mRongBaseContext;
    }

    // mSvcInfoApi
    public abstract SvcInfoApi getSvcInfoApi();

    /**
     * 获取聊天分组
     */
    private HashMap<String, Group> myGroupMap;

    public HashMap<String, Group> getMyGroupMap() {
        // Created lazily, but getGroupNameById reads the field directly and does not create it.
        if (myGroupMap == null) {
            myGroupMap = new HashMap<>();
        }
        return myGroupMap;
    }

    public void setMyGroupMap(HashMap<String, Group> groupMap) {
        myGroupMap = groupMap;
    }

    /**
     * 获取单个分组名
     * @param groupId
     * @return
     */
    public String getGroupNameById(String groupId) {
        // An empty id, a map not yet created, or an unknown key all give null.
        Group rtnGroup = null;
        if (!TextUtils.isEmpty(groupId)) {
            if (myGroupMap != null) {
                if (myGroupMap.containsKey(groupId)) {
                    rtnGroup = myGroupMap.get(groupId);
                } else {
                    return null;
                }
            }
        }
        return rtnGroup != null ? rtnGroup.getName() : null;
    }

    /**
     *  存储位置信息
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
        this.mLastLocationCallback = callback;
    }

    /**
     *  保存数据
     * @param userInfo
     * @param status
     */
    public void insertOrReplaceUserInfo(UserInfo userInfo, String status) {
        IMUserBean iMUserBean = new IMUserBean();
        iMUserBean.setStatus(status);
        iMUserBean.setNickname(userInfo.getName());
        // String.valueOf turns a null portrait URI into the text "null" rather than null.
        iMUserBean.setIcon(String.valueOf(userInfo.getPortraitUri()));
        iMUserBean.setImName(userInfo.getUserId());

        mUserInfosDao.insertOrReplace(iMUserBean);
    }
    /**
     * 发起融云的连接成功
     *
     * @param context
     * @param token
     */
    public void connect(final Context context, String token) {
        // Cleared before the request, so isLogined() reports false while the connection is pending
        // or after a failure.
        _isLogined = false;
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("Torvivex", "RongIM onTokenIncorrect userId");
                // Overwrites the stored token with an empty string, which getSharedKey("ry_token")
                // then returns.
                RongBaseContext.getInstance().saveSharedKey("ry_token", "");
                Toast.makeText(context,"聊天token无效，请重新登录",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                Log.e("Torvivex", "RongIM onSuccess userId:" + s);
                _isLogined = true;
                // Stored under the key that getMyUserId reads.
                RongBaseContext.getInstance().saveSharedKey("RY_USERID", s);
                RongCloudEvent.getInstance().setOtherListener();

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(context,"聊天登录失败:"+errorCode.getMessage(),Toast.LENGTH_SHORT).show();
            }

        });
    }

    public boolean isLogined() {
        return _isLogined;
    }

    public void saveSharedKey(String key, String val) {
        // commit() writes the edit synchronously, then apply() queues the same editor again
        // asynchronously.
        SharedPreferences.Editor ed = mPreferences.edit();
        ed.putString(key, val);
        ed.commit();
        ed.apply();
    }

    public String getSharedKey(String key) {
        // A missing key reads as an empty string.
        return mPreferences.getString(key, "");
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    /**
     * 获取当前登录融云的账户
     * @return
     */
    public String getMyUserId() {
        // Returns the fixed default literal until onSuccess has stored a user id.
        return mPreferences.getString("RY_USERID", "?????");
    }

    /**
     * 根据id 获取用户信息
     * @param userId
     * @return
     */
    public IMUserBean getUserInfoById(String userId) {
        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        IMUserBean iMUserBean = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        return iMUserBean;
    }

    /**
     * 根据用户id查询用户
     * @param userId
     * @return
     */
    public boolean hasUserId(String userId) {
        // A null id counts as present and returns true; an empty string still runs the query.
        if(userId == null){
            return true;
        }
        IMUserBean iMUserBean = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        return iMUserBean != null;
    }

    /**
     * 位置选择回调
     */
    class LocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context, LocationCallback _callback) {
            Log.i("Torvivex", "LocationProvider onStartLocation");
        }
    }

    /**
     *  融云注销
     * @param context
     */
    public void logout(Context context) {
        // Does not reset _isLogined, so isLogined() keeps its last value after logout.
        RongIM.getInstance().logout();
    }
}
