package io.rong.app.common;

import android.content.Context;

import io.rong.app.RongBaseContext;
import io.rong.app.model.ChatRooms;
import io.rong.app.model.Friends;
import io.rong.app.model.Groups;
import io.rong.app.model.Status;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

import unnamed.ado;
import unnamed.adp;
import unnamed.ads;
import unnamed.adt;
import unnamed.adz;

/**
 * Base for the app's server calls. Each call returns an ado<T> and reports through an adp<T>
 * callback; subclasses supply the endpoints.
 */
public abstract class SvcInfoApi extends adt {

    public SvcInfoApi(final Context context) {
        super(adz.a(), context);
    }

    /**
     * 请求时附带已保存的 cookie.
     */
    protected ads mAuthType = new ads() {

        // Declares checked signing exceptions, but this body throws none of them.
        @Override
        public void signRequest(final HttpRequest request, final List<NameValuePair> nameValuePairs) throws UnsupportedEncodingException,
                NoSuchAlgorithmException, InvalidKeyException {
            // Reads the saved "DEMO_COOKIE" preference on every request, so a newly stored cookie
            // applies to the next call. With no cookie saved, the request goes out without a
            // cookie header.
            if (RongBaseContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null) != null)
                request.addHeader("cookie", RongBaseContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null));
        }
    };

    /**
     * 是否允许定位接口.
     *
     * @param param
     */
    public abstract void setLocationVisible(final boolean param);


    /**
     * 开启位置服务接口.
     */
    public abstract void startLocation();


    /**
     * 异步查询用户信息接口.
     */
    public abstract void asyncQueryUserInfo(String param);


    /**
     * 更新个人信息
     *
     * @param param
     */
    public abstract ado<Status> updateProfile(final String param, final adp<Status> callback);

    /**
     * 附近的用户
     */
    public abstract ado<Friends> getNearbyUsers(final int index, final adp<Friends> callback);

    /**
     * 更新备注
     */
    public abstract ado<Friends> updateRemark(final String touid, final String param, final adp<Friends> callback);

    /**
     * 删除好友
     */
    public abstract ado<Status> deletefriends(final String param, final adp<Status> callback);

    /**
     * 搜索用户
     */
    public abstract ado<Friends> searchUserByUserName(final String param, final adp<Friends> callback);

    /**
     * 发送好友请求
     */
    public abstract ado<Friends> sendFriendInvite(final String param, final String message, final String fromin, final adp<Friends> callback);

    /**
     * 更新好友请求列表
     */
    public abstract ado<Friends> getNewFriendlist(final adp<Friends> callback);

    /**
     * 接受/拒绝好友请求
     */
    public abstract ado<Status> processRequestFriend(final String touid, final String action, final adp<Status> callback);

    /**
     * 获得所有的群
     */
    public abstract ado<Groups> getAllGroups(final adp<Groups> callback);

    /**
     * 获得自己的群
     */
    public abstract ado<Groups> getMyGroups(final adp<Groups> callback);

    /**
     * 退出群
     */
    public abstract ado<Status> quitGroup(final String groupid, final adp<Status> callback);

    /**
     * 加入群
     */
    public abstract ado<Status> joinGroup(final String groupid, final adp<Status> callback);

    /**
     * 获取聊天室
     */
    public abstract ado<ChatRooms> getChatRooms(final adp<ChatRooms> callback);

}
