// Stands in for the API server's upload endpoints and its file host.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads keep the file bytes in the State under a generated name; GET upload/... serves them.
 * Avatars, covers and identity photos are stored where the app's URL builders look for them.
 */
class UploadApi {

    static void register(ApiServer server) {
        server.route("upload/", call -> call.state.file(call.path));
        server.route("v5/upload/file", UploadApi::file);
        server.route("v5/upload/files", UploadApi::files);
        server.route("v5/upload/cover", UploadApi::cover);
        server.route("v5/user/upload_avatar", UploadApi::avatar);
        server.route("v5/user/upload_photo", UploadApi::photo);
        server.route("v5/user/upload_verify", UploadApi::verify);
    }

    static Object file(ApiServer.Call call) {
        ApiServer.Part part = single(call);
        if (part == null) {
            return ApiServer.error("400", "没有文件");
        }
        String name = store(call, "upload/tmp/", part);
        Map<String, Object> reply = ApiServer.ok("上传成功");
        reply.put("file", name);
        reply.put("http_address", call.baseUrl() + name);
        return reply;
    }

    static Object files(ApiServer.Call call) {
        List<ApiServer.Part> parts = call.files("file[]");
        if (parts.isEmpty()) {
            return ApiServer.error("400", "没有文件");
        }
        List<String> names = new ArrayList<>();
        for (ApiServer.Part part : parts) {
            names.add(store(call, "upload/tmp/", part));
        }
        Map<String, Object> reply = ApiServer.ok("上传成功");
        reply.put("file", names);
        return reply;
    }

    /** The cover of the user's room: the room number is the user number. */
    static Object cover(ApiServer.Call call) {
        State.User user = call.user();
        ApiServer.Part part = single(call);
        if (user == null || part == null) {
            return user == null ? ApiServer.error("401", "请先登录") : ApiServer.error("400", "没有文件");
        }
        String name = "upload/cover/" + user.haoma + ".jpg";
        call.state.putFile(name, part.data);
        Map<String, Object> reply = ApiServer.ok("封面已更新");
        reply.put("cover", call.baseUrl() + name);
        return reply;
    }

    /** Stored by user id and by room number; update_avatar_time changes so the URL does. */
    static Object avatar(ApiServer.Call call) {
        State.User user = call.user();
        ApiServer.Part part = single(call);
        if (user == null || part == null) {
            return user == null ? ApiServer.error("401", "请先登录") : ApiServer.error("400", "没有文件");
        }
        call.state.putFile("upload/avatar/" + user.id + ".jpg", part.data);
        call.state.putFile("upload/anchor/" + user.haoma + ".jpg", part.data);
        synchronized (user) {
            user.update_avatar_time = String.valueOf(Math.max(System.currentTimeMillis() / 1000, Long.parseLong(user.update_avatar_time) + 1));
        }
        return ApiServer.ok("头像已更新");
    }

    static Object photo(ApiServer.Call call) {
        State.User user = call.user();
        ApiServer.Part part = single(call);
        if (user == null || part == null) {
            return user == null ? ApiServer.error("401", "请先登录") : ApiServer.error("400", "没有文件");
        }
        String name = store(call, "upload/photo/" + user.id + "_", part);
        synchronized (user) {
            user.photos.add(name);
        }
        return ApiServer.ok("照片已上传");
    }

    /** The user is under review ("2") until someone verifies him. */
    static Object verify(ApiServer.Call call) {
        State.User user = call.user();
        ApiServer.Part part = single(call);
        if (user == null || part == null) {
            return user == null ? ApiServer.error("401", "请先登录") : ApiServer.error("400", "没有文件");
        }
        if ("1".equals(user.is_verify)) {
            return ApiServer.error("409", "已认证");
        }
        call.state.putFile("upload/verify/" + user.id + ".jpg", part.data);
        synchronized (user) {
            user.is_verify = "2";
        }
        return ApiServer.ok("已提交审核");
    }

    private static ApiServer.Part single(ApiServer.Call call) {
        List<ApiServer.Part> parts = call.files("file");
        return parts.isEmpty() || parts.get(0).data.length == 0 ? null : parts.get(0);
    }

    private static String store(ApiServer.Call call, String dir, ApiServer.Part part) {
        String name = call.state.newFileName(dir, part.filename);
        call.state.putFile(name, part.data);
        return name;
    }
}
