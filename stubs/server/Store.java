// Stand-in for the app's API server (which cannot be had), written for this project.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The server's state for one run, read from data.json and changed by the calls: users (authors
 * are users too), comics with their chapters, comment topics with replies, notices and
 * conversations, plus the ads and the front-end configuration. Times in the data file are given
 * in hours before the server started, so updates fall on recent days. The view methods build the
 * JSON shapes of the app's beans.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").disableHtmlEscaping().create();
    static final String FINISHED = "已完结";

    static final class User {
        String Id, Account, Password, NickName, Gender, Mail, Mobile, Description, Birthday, AuthorType, Avatar;
        String Vip = "Normal";
        boolean IsAuthor;
        List<String> Favorites = new ArrayList<>(), Follows = new ArrayList<>();
    }

    static final class Comic {
        String Id, Title, AuthorId, Description, Authorization, Form, Status;
        int Click;
        List<String> Class = new ArrayList<>(), Weekdays = new ArrayList<>();
        List<Chapter> Chapters = new ArrayList<>();
    }

    static final class Chapter {
        String Id, Title;
        double HoursAgo;
        boolean Vip;
        int Pages;
        Set<String> LikedBy = new LinkedHashSet<>();
        List<Danmu> Danmaku = new ArrayList<>();
        transient Comic comic;
        transient int index;
        transient Date time;
    }

    static final class Danmu {
        double Position;
        String Content;
    }

    /** A comment topic on a comic, a chapter or an author's message board. */
    static final class Topic {
        String Id, Target, TargetId, UserId, Content;
        double HoursAgo;
        Set<String> LikedBy = new LinkedHashSet<>();
        List<Reply> Replies = new ArrayList<>();
        transient Date time;
    }

    static final class Reply {
        String Id, UserId, ToUserId, Content;
        double HoursAgo;
        transient Topic topic;
        transient Date time;
    }

    static final class Notice {
        String Id, UserId, Message;
        double HoursAgo;
        boolean IsRead;
        JsonArray Actions = new JsonArray(), Options = new JsonArray();
        JsonObject RelatedData;
        transient Date time;
    }

    static final class Session {
        String Id;
        double HoursAgo;
        List<String> UserIds = new ArrayList<>();
        List<Message> Messages = new ArrayList<>();
        transient Date time;
    }

    static final class Message {
        String Id, SenderId, Content;
        double HoursAgo;
        transient Date time;
    }

    static final class Ad {
        String Position, From, Title, Picture, Data;
    }

    List<User> Users;
    List<Comic> Comics;
    List<Topic> Topics;
    List<Notice> Notices;
    List<Session> Sessions;
    List<Ad> Ads;
    List<String> HotKeyWords;
    Map<String, List<String>> Ranks;
    JsonObject Config, LaunchPage, AppUpdate, Pages;
    String EditSuccessUrl;

    transient String base;
    transient long start;
    transient int seq = 1000;
    transient Map<String, byte[]> uploads = new HashMap<>();

    static Store load(Path file) throws IOException {
        Store s = GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Store.class);
        s.start = System.currentTimeMillis();
        for (Comic c : s.Comics) {
            for (int i = 0; i < c.Chapters.size(); i++) {
                Chapter ch = c.Chapters.get(i);
                ch.comic = c;
                ch.index = i + 1;
                ch.time = s.ago(ch.HoursAgo);
            }
        }
        for (Topic t : s.Topics) {
            t.time = s.ago(t.HoursAgo);
            for (Reply r : t.Replies) {
                r.topic = t;
                r.time = s.ago(r.HoursAgo);
            }
        }
        for (Notice n : s.Notices) {
            n.time = s.ago(n.HoursAgo);
        }
        for (Session x : s.Sessions) {
            x.time = s.ago(x.HoursAgo);
            for (Message m : x.Messages) {
                m.time = s.ago(m.HoursAgo);
            }
        }
        return s;
    }

    Date ago(double hours) {
        return new Date(start - (long) (hours * 3600_000));
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---- lookups

    User user(String id) {
        return Users.stream().filter(u -> u.Id.equals(id)).findFirst().orElse(null);
    }

    Comic comic(String id) {
        return Comics.stream().filter(c -> c.Id.equals(id)).findFirst().orElse(null);
    }

    List<Chapter> chapters() {
        return Comics.stream().flatMap(c -> c.Chapters.stream()).collect(Collectors.toList());
    }

    Chapter chapter(String id) {
        return chapters().stream().filter(ch -> ch.Id.equals(id)).findFirst().orElse(null);
    }

    Topic topic(String id) {
        return Topics.stream().filter(t -> t.Id.equals(id)).findFirst().orElse(null);
    }

    Reply reply(String id) {
        return Topics.stream().flatMap(t -> t.Replies.stream()).filter(r -> r.Id.equals(id)).findFirst().orElse(null);
    }

    /** The topics on one comic, chapter or author board, oldest first (their floors). */
    List<Topic> topics(String target, String id) {
        return Topics.stream().filter(t -> t.Target.equals(target) && t.TargetId.equals(id))
                .sorted(Comparator.comparing(t -> t.time)).collect(Collectors.toList());
    }

    Chapter latest(Comic c) {
        return c.Chapters.isEmpty() ? null : c.Chapters.get(c.Chapters.size() - 1);
    }

    Date updated(Comic c) {
        Chapter last = latest(c);
        return last == null ? new Date(0) : last.time;
    }

    int favorites(Comic c) {
        return (int) Users.stream().filter(u -> u.Favorites.contains(c.Id)).count();
    }

    int likes(Comic c) {
        return c.Chapters.stream().mapToInt(ch -> ch.LikedBy.size()).sum();
    }

    int followers(User author) {
        return (int) Users.stream().filter(u -> u.Follows.contains(author.Id)).count();
    }

    static void toggle(Collection<String> set, String id, boolean on) {
        set.remove(id);
        if (on) {
            set.add(id);
        }
    }

    // ---- views (the JSON shapes of the app's beans)

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A path from the data file under the server's own base; full URLs stay as they are. */
    String url(String path) {
        return path == null || !path.startsWith("/") ? path : base + path;
    }

    /** A placeholder image URL with the size slot the app fills in. */
    String img(String kind, String id) {
        return base + "/img/" + kind + "-" + id + "{param}.png";
    }

    String avatar(User u) {
        return u.Avatar != null ? url(u.Avatar) : img("avatar", u.Id);
    }

    /** CommentUserViewModel, AuthorBaseViewModel. */
    Map<String, Object> userBase(User u) {
        return map("Id", u.Id, "NickName", u.NickName, "AvatarUrl", avatar(u), "Vip", u.Vip,
                "AuthorType", u.AuthorType, "Gender", u.Gender);
    }

    /** UserBaseViewModel as the owner sees it. */
    Map<String, Object> userDetail(User u) {
        Map<String, Object> m = userBase(u);
        m.putAll(map("Account", u.Account, "Mail", u.Mail, "MailVerified", u.Mail != null, "Mobile", u.Mobile,
                "MobileVerified", u.Mobile != null, "Description", u.Description, "IsAuthor", u.IsAuthor,
                "Birthday", u.Birthday));
        return m;
    }

    /** ChapterBaseViewModel. */
    Map<String, Object> chapterBase(Chapter ch) {
        return map("Id", ch.Id, "ComicId", ch.comic.Id, "Cover", img("cover", ch.Id), "Title", ch.Title,
                "Index", ch.index, "ReleaseTime", ch.time, "Vip", ch.Vip);
    }

    /** ComicBaseViewModel; related is the chapter a list is about (weekly or daily updates). */
    Map<String, Object> comicBase(Comic c, Chapter related) {
        Chapter last = latest(c);
        String update = last == null ? "" : FINISHED.equals(c.Status) ? "全" + last.index + "话" : "更新至第" + last.index + "话";
        return map("Id", c.Id, "AuthorId", c.AuthorId, "Title", c.Title, "Description", c.Description,
                "Authorization", c.Authorization, "Form", c.Form, "Status", c.Status,
                "Cover4R3", img("cover", c.Id + "-4x3"), "Cover1R1", img("cover", c.Id + "-1x1"),
                "Cover3R4", img("cover", c.Id + "-3x4"), "Cover16R9", img("cover", c.Id + "-16x9"),
                "CoverBanner", img("banner", c.Id), "Click", c.Click, "Favorite", favorites(c), "Like", likes(c),
                "UpdateText", update, "Class", c.Class, "LatestChapter", last == null ? null : chapterBase(last),
                "RelatedChapter", related == null ? null : chapterBase(related), "Author", userBase(user(c.AuthorId)));
    }

    List<Object> comicList(List<Comic> comics) {
        return comics.stream().map(c -> comicBase(c, null)).collect(Collectors.toList());
    }

    List<String> pictures(Chapter ch) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= ch.Pages; i++) {
            urls.add(img("page", ch.Id + "-" + i));
        }
        return urls;
    }

    /** ShareBean of a chapter or, with ch null, of a comic. */
    Map<String, Object> share(Comic c, Chapter ch) {
        return map("Url", base + "/Page/Share", "Title", ch == null ? c.Title : c.Title + " " + ch.Title,
                "ThumbUrl", img("cover", c.Id + "-1x1").replace("{param}", "-200-200"));
    }

    /** CommentTopicViewModel, with the first replies. */
    Map<String, Object> topicView(Topic t) {
        return map("Id", t.Id, "FromUser", userBase(user(t.UserId)), "ReleaseTime", t.time, "Content", t.Content,
                "Floor", topics(t.Target, t.TargetId).indexOf(t) + 1, "Like", t.LikedBy.size(),
                "ReplyCount", t.Replies.size(), "Visible", true,
                "ReplyList", t.Replies.stream().limit(3).map(this::replyView).collect(Collectors.toList()));
    }

    /** CommentReplyViewModel; ToUser only for an answer to another reply. */
    Map<String, Object> replyView(Reply r) {
        return map("Id", r.Id, "FromUser", userBase(user(r.UserId)),
                "ToUser", r.ToUserId == null ? null : userBase(user(r.ToUserId)), "Content", r.Content,
                "ReleaseTime", r.time, "Floor", r.topic.Replies.indexOf(r) + 1, "Like", 0);
    }

    /** AuthorTimeline: a chapter release with its first comments, as the given user sees it. */
    Map<String, Object> timelineView(Chapter ch, User viewer) {
        List<Topic> topics = topics("Chapter", ch.Id);
        topics.sort(Comparator.comparing((Topic t) -> t.time).reversed());
        Map<String, Object> chapter = map("Id", ch.Id, "Title", ch.Title, "Like", ch.LikedBy.size(),
                "LikedBy", viewer != null && ch.LikedBy.contains(viewer.Id),
                "PictureList", pictures(ch).stream().limit(3).collect(Collectors.toList()),
                "Comic", map("Id", ch.comic.Id, "Title", ch.comic.Title));
        return map("Author", userBase(user(ch.comic.AuthorId)), "Chapter", chapter, "ReleaseTime", ch.time,
                "Comment", map("RecordCount", topics.size(),
                        "TopicList", topics.stream().limit(3).map(this::topicView).collect(Collectors.toList())));
    }
}
