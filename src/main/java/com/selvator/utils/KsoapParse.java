/*
 * Parses JSON response strings into beans and flags: a class's dynamics with their pictures and
 * flattened replies, a member list, and boolean success results. Both dynamic parsers pass the
 * response's classid to MyPreference.setMomentClassid before anything else is read. The list
 * parsers return null for a null string or any JSONException, while the boolean parsers return
 * false.
 */
package com.selvator.utils;

import android.content.Context;

import com.selvator.beans.CommentsInfo;
import com.selvator.beans.MemberInfo;
import com.selvator.beans.MomentsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//java解析json类
public class KsoapParse {
    private static final String TAG = KsoapParse.class.getSimpleName();

    /**
     * Expects an object with a string classid and an array list_infox; each item's classid is
     * copied from the root, not read from the item.
     */
    public static List<MomentsInfo> parseDynamicList(String result,Context context) {
        List<MomentsInfo> list = null;
        // 如果为空
        if (result == null) {
            return null;
        }
        // json解析
        try {
            JSONObject root = new JSONObject(result);
            String classid = root.getString("classid");
            // The preference is updated before the list is parsed, so it keeps the new classid
            // even when a later item fails and null is returned.
            MyPreference.getInstance(context).setMomentClassid(classid);
            list = new ArrayList<MomentsInfo>();

            JSONArray array = root.getJSONArray("list_infox");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                MomentsInfo info = new MomentsInfo();

                info.classid = classid;
                info.name = obj.getString("name");
                info.dynamic_id = obj.getString("dynamic_id");
                info.time = obj.getString("time");
                info.content = obj.getString("dynamic_content_text");
                info.headPic = obj.getString("headPic");
                info.student_id = obj.getString("student_id");
                info.tearcherid = obj.getString("tearcherid");
                info.shareUrl = obj.getString("url");

                // 如果有图片，解析photo
                if (obj.has("photos")) {
                    // A photos value that is a single object is skipped, and the picture lists
                    // stay unassigned; only an array is parsed, with each element giving a
                    // detailPhoto url for the big list and a simplePhoto url for the small one.
                    try {
                        // 如果是一张图片（object），不解析
                        obj.getJSONObject("photos");
                    } catch (Exception e) {
                        // 如果是一组图片，解析array
                        try {
                            JSONArray photoArray = obj.getJSONArray("photos");

                            List<String> bigList = new ArrayList<String>();
                            List<String> smallList = new ArrayList<String>();
                            for (int j = 0; j < photoArray.length(); j++) {
                                JSONObject photoObj = photoArray.getJSONObject(j);
                                bigList.add(photoObj.getString("detailPhoto"));
                                smallList.add(photoObj.getString("simplePhoto"));
                            }

                            info.picListBig = bigList;
                            info.picListSmall = smallList;
                        } catch (Exception e2) {
                            // A malformed photo array only prints the error; the dynamic is still
                            // added, without pictures.
                            e2.printStackTrace();
                        }
                    }
                }

                // On this platform getString turns a JSON null into the text "null", which is
                // mapped back to a real null below.
                info.praiseList = obj.getString("praise");

                if (info.praiseList.equals("null")) {
                    info.praiseList = null;
                }

                // 解析评论列表
                JSONArray replya = obj.getJSONArray("replya");
                // Top-level replies and their replyb sub-replies go into one flat list in reading
                // order: reply A with sub-replies A1 and A2, then reply B, gives [A, A1, A2, B].
                List<CommentsInfo> replyList = new ArrayList<CommentsInfo>();
                for (int j = 0; j < replya.length(); j++) {
                    JSONObject jsonObj = replya.getJSONObject(j);
                    CommentsInfo replyInfo = new CommentsInfo();
                    replyInfo.headPic = jsonObj.getString("headPic");//头像
                    replyInfo.name = jsonObj.getString("name");//评论者
                    // saveDynamic later joins these reply ids into the dynamic's comment column,
                    // and saveComments uses them as the row key.
                    replyInfo.replyid = jsonObj.getString("replyid");//id
                    replyInfo.auth = jsonObj.getString("auth");//被回复（被@）
                    replyInfo.authid = jsonObj.getString("authid");//被回复（被@）id
                    replyInfo.content = jsonObj.getString("reply_content");//内容
                    replyInfo.student_id = jsonObj.getString("student_id");//回复（学生）id
                    replyInfo.tearcherid = jsonObj.getString("tearcherid");//回复（老师）id
                    replyList.add(replyInfo);

                    // 解析二级回复
                    JSONArray replyb = jsonObj.getJSONArray("replyb");
                    for (int k = 0; k < replyb.length(); k++) {
                        JSONObject subReplyObj = replyb.getJSONObject(k);

                        CommentsInfo subReplyInfo = new CommentsInfo();
                        subReplyInfo.headPic = subReplyObj.getString("headPic");
                        subReplyInfo.name = subReplyObj.getString("name");
                        subReplyInfo.replyid = subReplyObj.getString("replyid");
                        subReplyInfo.auth = subReplyObj.getString("auth");
                        subReplyInfo.authid = subReplyObj.getString("authid");
                        subReplyInfo.content = subReplyObj.getString("reply_content");
                        subReplyInfo.student_id = subReplyObj.getString("student_id");
                        subReplyInfo.tearcherid = subReplyObj.getString("tearcherid");
                        subReplyInfo.time = subReplyObj.getString("time");
                        replyList.add(subReplyInfo);
                    }
                }
                info.commentList = replyList;

                // 添加至列表
                list.add(info);
            }
        } catch (JSONException e) {
            // A missing key or a wrong type in any item discards the whole list, not just that
            // item.
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * On success, returns a new MomentsInfo after the side effect on MyPreference; any failure,
     * including a null string or a missing classid, returns null.
     */
    public static MomentsInfo parseDynamicByid(String result,Context context) {
        MomentsInfo info = new MomentsInfo();

        try {
            JSONObject obj = new JSONObject(result);
            String classid = obj.getString("classid");
            MyPreference.getInstance(context).setMomentClassid(classid);


        } catch (Exception e) {
            info = null;
        }

        return info;
    }

    /**
     * The match is exact and case-sensitive: only the string "true" counts, so "True", " true" or
     * null give false.
     */
    public static boolean parsePraise(String result) {
        boolean isSuccess = false;
        if (result != null) {
            if (result.equals("true")) {
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    public static boolean parseDynamic(String result) {
        boolean isSucess = false;

        // 如果为空
        if (result == null) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(result);
            // getBoolean accepts a JSON boolean or a string such as "true"; a missing result key
            // or invalid JSON leaves false.
            isSucess = obj.getBoolean("result");
        } catch (Exception e) {

        }

        return isSucess;
    }

    /**
     * Expects an object with an array named data whose items hold name and id strings; an empty
     * array gives an empty list, while a missing key anywhere gives null.
     */
    public static List<MemberInfo> parseMemberInfo(String result) {
        List<MemberInfo> list = null;
        // 如果为空
        if (result == null) {
            return null;
        }
        // json解析
        try {
            JSONObject root = new JSONObject(result);
            JSONArray array = root.getJSONArray("data");
            list = new ArrayList<MemberInfo>();
            for (int i = 0; i < array.length(); i++) {
                MemberInfo entity = new MemberInfo();
                JSONObject obj = array.getJSONObject(i);
                entity.name = obj.getString("name");
                entity.id = obj.getString("id");
                list.add(entity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }
}
