// Stand-in for the app's API server (which cannot be had), written for this project.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import server.ApiServer.ApiError;
import server.ApiServer.Call;
import server.Store.Chapter;
import server.Store.Comic;
import server.Store.Message;
import server.Store.Notice;
import server.Store.Session;
import server.Store.Topic;
import server.Store.User;

import static server.Store.map;

/**
 * The user API (token and login ticket): the user's info and avatar, favourites, follows and
 * likes, posting comments and replies, system notices and conversations.
 */
final class UserApi {

    static void register(ApiServer s) {
        Store d = s.store;
        s.user("/User/V1/Info/Detail", c -> d.userDetail(c.me()));
        s.user("/User/V1/Info/UpdateAvatar", c -> {
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(c.text("PictureBase64"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                throw new ApiError(ApiServer.BAD_INPUT, "图片数据无效");
            }
            String key = d.nextId("");
            d.uploads.put(key, picture);
            c.me().Avatar = "/img/upload-" + key + "{param}.png";
            return d.avatar(c.me());
        });

        s.user("/User/V1/Favorite/Comic", c -> {
            List<String> ids = new ArrayList<>(c.me().Favorites);
            Collections.reverse(ids);
            List<Comic> comics = ids.stream().map(d::comic).collect(Collectors.toList());
            return map("RecordCount", comics.size(), "ComicList", d.comicList(c.page(comics)));
        });
        s.user("/User/V1/Favorite/Author", c -> {
            List<String> ids = new ArrayList<>(c.me().Follows);
            Collections.reverse(ids);
            return map("RecordCount", ids.size(),
                    "AuthorList", c.page(ids).stream().map(id -> d.userBase(d.user(id))).collect(Collectors.toList()));
        });
        s.user("/User/V1/Favorite/AuthorTimeline", c -> OpenApi.timeline(d, c, c.me().Follows));
        s.user("/User/V1/Favorite/Favorite", c -> favorite(d, c));
        s.user("/User/V1/Favorite/CheckFavorited", c -> {
            User me = c.me();
            String id = c.text("Id");
            switch (c.num("Type", 0)) {
                case 1:
                    return me.Favorites.contains(OpenApi.comic(d, id).Id);
                case 2:
                    return me.Follows.contains(OpenApi.author(d, id).Id);
                case 8:
                    return OpenApi.chapter(d, id).LikedBy.contains(me.Id);
                case 16:
                    return topic(d, id).LikedBy.contains(me.Id);
                default:
                    throw new ApiError(ApiServer.BAD_INPUT, "不支持的类型");
            }
        });
        s.user("/User/V1/Comment/Post", c -> post(d, c));

        s.user("/User/V1/Notice/List", c -> {
            List<Notice> mine = notices(d, c.me());
            mine.sort(Comparator.comparing((Notice n) -> n.time).reversed());
            List<Object> page = new ArrayList<>();
            for (Notice n : c.page(mine)) {
                page.add(map("Id", n.Id, "Message", n.Message, "IsRead", n.IsRead, "SentTime", n.time,
                        "Actions", n.Actions, "Options", n.Options, "RelatedData", n.RelatedData));
                n.IsRead = true;
            }
            return page;
        });
        s.user("/User/V1/Notice/New", c -> (int) notices(d, c.me()).stream().filter(n -> !n.IsRead).count());
        s.user("/User/V1/Notice/Delete", c -> {
            d.Notices.remove(notice(d, c));
            return null;
        });
        s.user("/User/V1/Notice/Unsubscribe", c -> {
            String type = c.text("Type");
            String comicId = comicOf(notice(d, c));
            List<Notice> gone = notices(d, c.me()).stream()
                    .filter(n -> hasOption(n, type) && Objects.equals(comicOf(n), comicId)).collect(Collectors.toList());
            if (gone.isEmpty()) {
                throw new ApiError(ApiServer.BAD_INPUT, "这条消息不能退订");
            }
            d.Notices.removeAll(gone);
            return gone.size();
        });

        s.user("/User/V1/Message/UserSession", c -> d.Sessions.stream()
                .filter(x -> x.UserIds.contains(c.me().Id) && !x.Messages.isEmpty())
                .sorted(Comparator.comparing((Session x) -> latest(x).time).reversed())
                .map(x -> x.Id).collect(Collectors.toList()));
        s.user("/User/V1/Message/SessionInfo", c -> sessionView(d, session(d, c, c.text("Id"))));
        s.user("/User/V1/Message/MessageBefore", c -> {
            List<Message> messages = session(d, c, c.text("SessionId")).Messages;
            int end = messages.size();
            if (!c.text("Before").isEmpty()) {
                end = messages.stream().map(m -> m.Id).collect(Collectors.toList()).indexOf(c.text("Before"));
                if (end < 0) {
                    throw new ApiError(ApiServer.NOT_FOUND, "消息不存在");
                }
            }
            return messages.subList(Math.max(0, end - Math.max(c.num("Count", 10), 0)), end).stream()
                    .map(UserApi::messageView).collect(Collectors.toList());
        });
        s.user("/User/V1/Message/PostTextMessage", c -> {
            Session session = session(d, c, c.text("SessionId"));
            if (c.text("Content").isEmpty()) {
                throw new ApiError(ApiServer.BAD_INPUT, "消息内容不能为空");
            }
            Message m = new Message();
            m.Id = d.nextId("m");
            m.SenderId = c.me().Id;
            m.Content = c.text("Content");
            m.time = new Date();
            session.Messages.add(m);
            return m.Id;
        });
        s.user("/User/V1/Message/QueryUser", c -> {
            String key = c.text("Keyword").toLowerCase(Locale.ROOT);
            return d.Users.stream().filter(u -> u != c.me())
                    .filter(u -> (u.NickName + " " + Objects.toString(u.Account, "")).toLowerCase(Locale.ROOT).contains(key))
                    .map(d::userBase).collect(Collectors.toList());
        });
        s.user("/User/V1/Message/CreateSession", c -> {
            Set<String> members = new HashSet<>(List.of(c.me().Id));
            JsonElement ids = c.params.get("UserIds");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                User u = d.user(id.getAsString());
                if (u == null) {
                    throw new ApiError(ApiServer.NOT_FOUND, "用户不存在");
                }
                members.add(u.Id);
            }
            if (members.size() < 2) {
                throw new ApiError(ApiServer.BAD_INPUT, "请选择会话对象");
            }
            for (Session x : d.Sessions) {
                if (new HashSet<>(x.UserIds).equals(members)) {
                    return x.Id;
                }
            }
            Session x = new Session();
            x.Id = d.nextId("s");
            x.UserIds = new ArrayList<>(members);
            x.time = new Date();
            d.Sessions.add(x);
            return x.Id;
        });
    }

    static Topic topic(Store d, String id) {
        Topic topic = d.topic(id);
        if (topic == null) {
            throw new ApiError(ApiServer.NOT_FOUND, "评论不存在");
        }
        return topic;
    }

    /**
     * JSON Type (1 comic favourite, 2 author follow, 8 chapter like, 16 topic like), Id and
     * IsPositive (true adds, false removes); Data is the new count.
     */
    static Object favorite(Store d, Call c) {
        User me = c.me();
        String id = c.text("Id");
        boolean on = c.bool("IsPositive");
        switch (c.num("Type", 0)) {
            case 1:
                Comic comic = OpenApi.comic(d, id);
                Store.toggle(me.Favorites, comic.Id, on);
                return d.favorites(comic);
            case 2:
                User author = OpenApi.author(d, id);
                if (author == me) {
                    throw new ApiError(ApiServer.BAD_INPUT, "不能关注自己");
                }
                Store.toggle(me.Follows, author.Id, on);
                return d.followers(author);
            case 8:
                Chapter ch = OpenApi.chapter(d, id);
                Store.toggle(ch.LikedBy, me.Id, on);
                return ch.LikedBy.size();
            case 16:
                Topic topic = topic(d, id);
                Store.toggle(topic.LikedBy, me.Id, on);
                return topic.LikedBy.size();
            default:
                throw new ApiError(ApiServer.BAD_INPUT, "不支持的类型");
        }
    }

    /**
     * Form Content with CommentId (a reply to that topic, or to that reply within its topic),
     * ComicId, ChapterId or AuthorId (a new topic there); Data is the new id.
     */
    static Object post(Store d, Call c) {
        User me = c.me();
        String content = c.text("Content");
        if (content.isEmpty()) {
            throw new ApiError(ApiServer.BAD_INPUT, "评论内容不能为空");
        }
        if (!c.text("CommentId").isEmpty()) {
            Store.Reply answered = d.reply(c.text("CommentId"));
            Store.Reply r = new Store.Reply();
            r.topic = answered != null ? answered.topic : topic(d, c.text("CommentId"));
            r.ToUserId = answered != null ? answered.UserId : null;
            r.Id = d.nextId("r");
            r.UserId = me.Id;
            r.Content = content;
            r.time = new Date();
            r.topic.Replies.add(r);
            String to = r.ToUserId != null ? r.ToUserId : r.topic.UserId;
            if (!to.equals(me.Id)) {
                d.Notices.add(replyNotice(d, to, me, r.topic));
            }
            return r.Id;
        }
        Topic t = new Topic();
        if (!c.text("ComicId").isEmpty()) {
            t.Target = "Comic";
            t.TargetId = OpenApi.comic(d, c.text("ComicId")).Id;
        } else if (!c.text("ChapterId").isEmpty()) {
            t.Target = "Chapter";
            t.TargetId = OpenApi.chapter(d, c.text("ChapterId")).Id;
        } else if (!c.text("AuthorId").isEmpty()) {
            t.Target = "Author";
            t.TargetId = OpenApi.author(d, c.text("AuthorId")).Id;
        } else {
            throw new ApiError(ApiServer.BAD_INPUT, "缺少评论对象");
        }
        t.Id = d.nextId("t");
        t.UserId = me.Id;
        t.Content = content;
        t.time = new Date();
        d.Topics.add(t);
        return t.Id;
    }

    static List<Notice> notices(Store d, User me) {
        return d.Notices.stream().filter(n -> n.UserId.equals(me.Id)).collect(Collectors.toList());
    }

    /** What a reply leaves the one it answers: "[0] 回复了你的评论", with the comment's comic to open. */
    static Notice replyNotice(Store d, String to, User from, Topic t) {
        Notice n = new Notice();
        n.Id = d.nextId("n");
        n.UserId = to;
        n.time = new Date();
        n.Message = "[0] 回复了你的评论";
        n.Actions = Store.GSON.toJsonTree(List.of(map("Action", "ViewUser", "Text", from.NickName,
                "Params", map("UserId", from.Id)))).getAsJsonArray();
        String comicId = t.Target.equals("Comic") ? t.TargetId : t.Target.equals("Chapter") ? d.chapter(t.TargetId).comic.Id : null;
        if (comicId != null) {
            n.Options = Store.GSON.toJsonTree(List.of(map("Action", "ViewCommentTopic", "Text", "查看评论",
                    "Params", map("ComicId", comicId, "TopicId", t.Id)))).getAsJsonArray();
            n.RelatedData = Store.GSON.toJsonTree(map("ComicId", comicId)).getAsJsonObject();
        }
        return n;
    }

    static Notice notice(Store d, Call c) {
        return notices(d, c.me()).stream().filter(n -> n.Id.equals(c.text("NoticeId"))).findFirst()
                .orElseThrow(() -> new ApiError(ApiServer.NOT_FOUND, "消息不存在"));
    }

    static boolean hasOption(Notice n, String type) {
        for (JsonElement option : n.Options) {
            JsonObject params = option.getAsJsonObject().getAsJsonObject("Params");
            if (params != null && params.has("Type") && params.get("Type").getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    static String comicOf(Notice n) {
        return n.RelatedData != null && n.RelatedData.has("ComicId") ? n.RelatedData.get("ComicId").getAsString() : null;
    }

    static Session session(Store d, Call c, String id) {
        Session x = d.Sessions.stream().filter(s -> s.Id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(ApiServer.NOT_FOUND, "会话不存在"));
        if (!x.UserIds.contains(c.me().Id)) {
            throw new ApiError(ApiServer.FORBIDDEN, "不是这个会话的成员");
        }
        return x;
    }

    static Message latest(Session x) {
        return x.Messages.get(x.Messages.size() - 1);
    }

    static Map<String, Object> messageView(Message m) {
        return map("Id", m.Id, "SenderId", m.SenderId, "MessageType", "Text", "Content", m.Content, "SentTime", m.time);
    }

    /** SessionDetailViewModel. */
    static Object sessionView(Store d, Session x) {
        Date last = x.Messages.isEmpty() ? x.time : latest(x).time;
        List<Object> users = new ArrayList<>();
        for (String id : x.UserIds) {
            User u = d.user(id);
            users.add(map("Id", u.Id, "NickName", u.NickName, "AvatarUrl", d.avatar(u), "Gender", u.Gender,
                    "JoinTime", x.time, "LatestMessageTime", last));
        }
        return map("Id", x.Id, "GroupName", "", "GroupNotice", "", "IsPrivate", x.UserIds.size() == 2,
                "IsBlocked", false, "UserList", users, "SessionCreate", x.time, "LatestMessageTime", last,
                "LatestMessageDetail", x.Messages.isEmpty() ? null : messageView(latest(x)));
    }
}
