/*
 * Implements the Rong SvcInfoApi contract against the app's own IM endpoints. Most request methods
 * put their own form fields into a list, call addCommonParams with a method-specific value to
 * append device, user and signature fields, build a JsonApiRequest with a Gson parser for the
 * result type, enqueue it on NetworkManager and return it. getNewFriendlist and
 * processRequestFriend return null without sending anything. asyncQueryUserInfo and
 * setLocationVisible start app services instead, and startLocation defers to ImManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.IMasyncQueryUserService;
import com.torvivex.client.bean.MDBYMobileInfoBean;

import io.rong.app.common.SvcInfoApi;
import io.rong.app.model.ChatRooms;
import io.rong.app.model.Friends;
import io.rong.app.model.Groups;
import io.rong.app.model.Status;
import io.rong.app.parser.GsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImServiceApi extends SvcInfoApi {

    /**
     * Static, so each constructor call replaces it for every instance; after construction it is
     * DeviceInfo.getProductBasePath() plus "InterfaceRy/", and endpoint names are appended
     * directly after that trailing slash.
     */
    private static String baseUrl = "http://app.lumen.example/InterfaceRy/";

    public ImServiceApi(Context context) {
        super(context);
        baseUrl = DeviceInfo.getProductBasePath() + "InterfaceRy/";
    }

    /**
     * postData is a method-specific value folded into the signature: deletefriends passes the
     * friend id, the group and chat-room list calls pass an empty string.
     */
    private void addCommonParams(List<NameValuePair> params, String postData) {
        // After ImManager.logout both values are saved as empty strings, and those empty strings
        // are still sent and signed.
        String imsername = PrefsUtils.getDefaultPreference(context, "im_name");
        String imToken = PrefsUtils.getDefaultPreference(context, "im_token");

        // 公共参数
        MDBYMobileInfoBean bean = DeviceInfo.getDeviceInfo(context);
        params.add(new BasicNameValuePair("uid", DeviceInfo.getUid()));
        params.add(new BasicNameValuePair("aid", DeviceInfo.getAid()));
        params.add(new BasicNameValuePair("im_name", imsername));
        params.add(new BasicNameValuePair("im_token", imToken));
        params.add(new BasicNameValuePair("deviceCode", bean.getDeviceCode()));
        params.add(new BasicNameValuePair("imsi", bean.getImsi()));
        params.add(new BasicNameValuePair("model", bean.getModel()));
        params.add(new BasicNameValuePair("mobile", bean.getMobile()));
        params.add(new BasicNameValuePair("plat", "android"));
        params.add(new BasicNameValuePair("versionCode", bean.getVersionCode()));

        // 设置时间戳与签名
        long currentTime = TimeUtils.currentTimeSeconds();
        // The hash input is a plain concatenation with no separators, in this order: uid, aid, IM
        // name, token, device code, postData, timestamp in seconds, ImManager.appTag. The same
        // currentTime is sent as timestamps, so changing the order or any part here changes the
        // signature of every request.
        String authCode = HashUtil.hash(DeviceInfo.getUid()
                + DeviceInfo.getAid()
                + imsername
                + imToken
                + bean.getDeviceCode()
                + postData
                + currentTime
                + ImManager.appTag);

        params.add(new BasicNameValuePair("timestamps", "" + currentTime));
        params.add(new BasicNameValuePair("authCode", "" + authCode));
    }

    @Override
    public void asyncQueryUserInfo(String userId) {
        Log.e("Lumen", "App asyncQuery:" + userId);
        // No request is built here; the lookup is handed to IMasyncQueryUserService with the id
        // under the "username" extra.
        Intent intent = new Intent(context, IMasyncQueryUserService.class);
        intent.putExtra("username", userId);
        context.startService(intent);
    }

    @Override
    public ApiRequest<Status> deletefriends(String id, ApiCallback<Status> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // id + "" turns a null id into the text "null".
        params.add(new BasicNameValuePair("im_name2", id + ""));
        addCommonParams(params, id);
        // The raw ApiRequest type lets the builder output be returned as ApiRequest<Status>; the
        // first builder argument is 2 in every request here, and mAuthType comes from SvcInfoApi.
        ApiRequest request = new JsonApiRequest.Builder<Status>(2, URI.create(baseUrl + "delete_friend"), params, listener)
                .build(new GsonParser<Status>(Status.class), mAuthType);
        // The request is returned right after being handed to NetworkManager, so the caller keeps
        // a handle to it.
        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Groups> getAllGroups(ApiCallback<Groups> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No method-specific fields, so the signature covers only the common fields and an empty
        // postData.
        addCommonParams(params, "");
        ApiRequest request = new JsonApiRequest.Builder<Groups>(2, URI.create(baseUrl + "get_all_group"), params, listener)
                .build(new GsonParser<Groups>(Groups.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<ChatRooms> getChatRooms(ApiCallback<ChatRooms> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, "");
        ApiRequest request = new JsonApiRequest.Builder<ChatRooms>(2, URI.create(baseUrl + "get_chatrooms"), params, listener)
                .build(new GsonParser<ChatRooms>(ChatRooms.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Groups> getMyGroups(ApiCallback<Groups> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, "");
        ApiRequest request = new JsonApiRequest.Builder<Groups>(2, URI.create(baseUrl + "get_my_group"), params, listener)
                .build(new GsonParser<Groups>(Groups.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Friends> getNearbyUsers(int page, ApiCallback<Friends> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // page goes out as "index"; the coordinates and fix time come from ImManager's static
        // fields and are 0 until a location fix arrives.
        params.add(new BasicNameValuePair("index", page + ""));
        params.add(new BasicNameValuePair("longitude", ImManager.longitude + ""));
        params.add(new BasicNameValuePair("latitude", ImManager.latitude + ""));
        params.add(new BasicNameValuePair("lastUpdateTm", ImManager.lastLocationTime + ""));
        // postData is the integer parts of longitude and latitude joined together: longitude 116.4
        // and latitude 39.9 give "11639". The int cast truncates toward zero, so -0.5 becomes 0.
        addCommonParams(params, ((int) ImManager.longitude + "" + (int) ImManager.latitude) + "");
        ApiRequest request = new JsonApiRequest.Builder<Friends>(2, URI.create(baseUrl + "getImNearBy"), params, listener)
                .build(new GsonParser<Friends>(Friends.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Friends> getNewFriendlist(ApiCallback<Friends> listener) {
        return null;
    }

    @Override
    public ApiRequest<Status> joinGroup(String id, ApiCallback<Status> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // joinGroup and quitGroup both send the id as group_id and sign it as postData.
        params.add(new BasicNameValuePair("group_id", id));
        addCommonParams(params, id);
        ApiRequest request = new JsonApiRequest.Builder<Status>(2, URI.create(baseUrl + "join_group"), params, listener)
                .build(new GsonParser<Status>(Status.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Status> processRequestFriend(String id, String message, ApiCallback<Status> listener) {
        return null;
    }

    @Override
    public ApiRequest<Status> quitGroup(String id, ApiCallback<Status> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("group_id", id));
        addCommonParams(params, id);
        ApiRequest request = new JsonApiRequest.Builder<Status>(2, URI.create(baseUrl + "quit_group"), params, listener)
                .build(new GsonParser<Status>(Status.class), mAuthType);
        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Friends> searchUserByUserName(String user_name, ApiCallback<Friends> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("queryUsers", user_name));
        // The search mode is always nickname; user_name + "" means a null name is signed as the
        // text "null".
        params.add(new BasicNameValuePair("mode", "nickname"));
        addCommonParams(params, user_name + "");
        ApiRequest request = new JsonApiRequest.Builder<Friends>(2, URI.create(baseUrl + "getImUsers"), params, listener)
                .build(new GsonParser<Friends>(Friends.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Friends> sendFriendInvite(String id, String spec, String message, ApiCallback<Friends> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only id is signed; remark and message are sent but are not part of the authCode, and the
        // response is parsed as Friends rather than Status.
        params.add(new BasicNameValuePair("im_name2", id));
        params.add(new BasicNameValuePair("remark", spec));// 备注
        params.add(new BasicNameValuePair("message", message));// 验证信息
        addCommonParams(params, id);
        ApiRequest request = new JsonApiRequest.Builder<Friends>(2, URI.create(baseUrl + "request_friend"), params, listener)
                .build(new GsonParser<Friends>(Friends.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public void setLocationVisible(boolean visible) {
        // Stores the flag as "1" or "0" in default preferences, then starts IMInfoService with no
        // extras.
        PrefsUtils.saveDefaultPreference(context, "locationVisible", visible ? "1" : "0");
        Intent intent = new Intent(context, IMInfoService.class);
        context.startService(intent);
    }

    @Override
    public void startLocation() {
        // Uses the ImManager singleton, so the fix it collects lands in the static fields that
        // getNearbyUsers reads.
        ImManager.getInstance().startLocation(context);
    }

    @Override
    public ApiRequest<Status> updateProfile(String name, ApiCallback<Status> listener) {
        // Common params are added so this request carries the uid, token and authCode.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", name));
        // The new name is also the signed postData.
        addCommonParams(params, name);
        ApiRequest request = new JsonApiRequest.Builder<Status>(2, URI.create(baseUrl + "update_profile"), params, listener)
                .build(new GsonParser<Status>(Status.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }

    @Override
    public ApiRequest<Friends> updateRemark(String id, String remark, ApiCallback<Friends> listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same field names as sendFriendInvite, but posted to updateRemark; again only id is
        // signed.
        params.add(new BasicNameValuePair("im_name2", id));
        params.add(new BasicNameValuePair("remark", remark));
        addCommonParams(params, id);
        ApiRequest request = new JsonApiRequest.Builder<Friends>(2, URI.create(baseUrl + "updateRemark"), params, listener)
                .build(new GsonParser<Friends>(Friends.class), mAuthType);

        NetworkManager.getInstance().enqueue(request);
        return request;
    }
}
