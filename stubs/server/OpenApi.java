// Stand-in for the app's API server (which cannot be had), written for this project.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.ApiServer.ApiError;
import server.ApiServer.Call;
import server.Store.Chapter;
import server.Store.Comic;
import server.Store.Topic;
import server.Store.User;

import static server.Store.map;

/**
 * The open API (token only; a ticket, when sent, tells who is asking): front-end configuration,
 * launch page, update check, ads, the comic lists and details, chapters with danmaku, authors and
 * the comment lists.
 */
final class OpenApi {
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    static final String YONKOMA = "四格";

    static void register(ApiServer s) {
        Store d = s.store;
        s.open("/Open/V1/Config/FrontEndConfiguration", c -> config(d));
        s.open("/Open/V1/LaunchPage/Check", c -> d.LaunchPage == null ? null : absolute(d, d.LaunchPage.deepCopy()));
        s.open("/Open/V1/Update/Check", c -> update(d, c));
        s.open("/Open/V1/Ad/Get", c -> ads(d, c));

        s.open("/Open/V1/Comic/WeeklyUpdate", c -> {
            Map<String, Object> week = new LinkedHashMap<>();
            for (String day : DAYS) {
                week.put(day, weekday(d, day));
            }
            return week;
        });
        s.open("/Open/V1/Comic/WeeklyUpdateDiscover", c -> {
            int day = c.num("Day", -1);
            if (day < 0 || day > 6) {
                throw new ApiError(ApiServer.BAD_INPUT, "星期应为 0 到 6");
            }
            return weekday(d, DAYS[day]);
        });
        s.open("/Open/V1/Comic/Yonkoma", c -> d.comicList(sorted(d, byUpdate(d)).filter(x -> YONKOMA.equals(x.Form)).limit(6).collect(Collectors.toList())));
        s.open("/Open/V1/Comic/Finish", c -> d.comicList(finished(d, byUpdate(d)).limit(6).collect(Collectors.toList())));
        s.open("/Open/V1/Comic/FinishDiscover", c -> d.comicList(finished(d, order(d, c.text("Order"))).collect(Collectors.toList())));
        s.open("/Open/V1/Comic/UserUpdate", c -> d.comicList(sorted(d, byUpdate(d)).limit(6).collect(Collectors.toList())));
        s.open("/Open/V1/Comic/Rank", c -> d.comicList(sorted(d, byClick()).limit(5).collect(Collectors.toList())));
        s.open("/Open/V1/Comic/RankList", c -> {
            List<String> classes = d.Ranks.get(c.text("Name"));
            if (classes == null) {
                throw new ApiError(ApiServer.NOT_FOUND, "没有这个榜单");
            }
            return d.comicList(sorted(d, byClick())
                    .filter(x -> classes.isEmpty() || x.Class.stream().anyMatch(classes::contains)).collect(Collectors.toList()));
        });
        s.open("/Open/V1/Comic/HotList", c -> {
            User reader = d.user(c.text("UserId"));
            return d.comicList(sorted(d, byClick()).filter(x -> reader == null || !reader.Favorites.contains(x.Id))
                    .limit(6).collect(Collectors.toList()));
        });
        s.open("/Open/V1/Comic/DailyUpdate", c -> daily(d, c));
        s.open("/Open/V1/Comic/List", c -> {
            List<Comic> found = sorted(d, order(d, c.text("Order"))).filter(x -> matches(d, x, c)).collect(Collectors.toList());
            return map("RecordCount", found.size(), "ComicList", d.comicList(c.page(found)));
        });
        s.open("/Open/V1/Comic/ListQueryParam", c -> map("KeyWords", d.HotKeyWords));

        s.open("/Open/V1/Comic/Detail", c -> {
            Comic comic = comic(d, c.text("Id"));
            comic.Click++;
            Map<String, Object> detail = d.comicBase(comic, null);
            detail.put("ChapterList", comic.Chapters.stream().map(d::chapterBase).collect(Collectors.toList()));
            detail.put("Share", d.share(comic, null));
            return detail;
        });
        s.open("/Open/V1/Comic/ChapterDetail", c -> chapterDetail(d, chapter(d, c.text("Id")), c.user));
        s.open("/Open/V1/Comic/ChapterDanmu", c -> chapter(d, c.text("Id")).Danmaku);
        s.open("/Open/V1/Comic/PostDanmu", c -> {
            Chapter ch = chapter(d, c.text("ChapterId"));
            Store.Danmu danmu = new Store.Danmu();
            danmu.Content = c.text("Content");
            try {
                danmu.Position = Double.parseDouble(c.text("Position"));
            } catch (NumberFormatException e) {
                throw new ApiError(ApiServer.BAD_INPUT, "弹幕位置无效");
            }
            if (danmu.Content.isEmpty()) {
                throw new ApiError(ApiServer.BAD_INPUT, "弹幕内容不能为空");
            }
            ch.Danmaku.add(danmu);
            return ch.Danmaku.size();
        });

        s.open("/Open/V1/Author/List", c -> {
            List<User> authors = d.Users.stream().filter(u -> u.IsAuthor)
                    .sorted(Comparator.comparing((User u) -> debut(d, u)).reversed()).collect(Collectors.toList());
            return map("RecordCount", authors.size(),
                    "AuthorList", c.page(authors).stream().map(d::userBase).collect(Collectors.toList()));
        });
        s.open("/Open/V1/Author/Detail", c -> {
            User author = author(d, c.text("Id"));
            Map<String, Object> detail = d.userBase(author);
            detail.putAll(map("Description", author.Description, "Follow", d.followers(author),
                    "FollowedBy", c.user != null && c.user.Follows.contains(author.Id),
                    "ComicList", d.comicList(works(d, author).collect(Collectors.toList()))));
            return detail;
        });
        s.open("/Open/V1/Author/Timeline", c -> timeline(d, c, List.of(author(d, c.text("Id")).Id)));

        s.open("/Open/V1/Comment/Comic", c -> topics(d, c, "Comic", comic(d, c.text("Id")).Id));
        s.open("/Open/V1/Comment/Chapter", c -> topics(d, c, "Chapter", chapter(d, c.text("Id")).Id));
        s.open("/Open/V1/Comment/Author", c -> topics(d, c, "Author", author(d, c.text("Id")).Id));
        s.open("/Open/V1/Comment/Topic", c -> {
            Topic topic = d.topic(c.text("Id"));
            if (topic == null) {
                throw new ApiError(ApiServer.NOT_FOUND, "评论不存在");
            }
            List<Store.Reply> replies = new ArrayList<>(topic.Replies);
            replies.sort(newestFirst(c, r -> r.time.getTime(), r -> 0));
            return map("RecordCount", replies.size(),
                    "ReplyList", c.page(replies).stream().map(d::replyView).collect(Collectors.toList()));
        });
    }

    // ---- lookups that refuse unknown ids

    static Comic comic(Store d, String id) {
        Comic comic = d.comic(id);
        if (comic == null) {
            throw new ApiError(ApiServer.NOT_FOUND, "漫画不存在");
        }
        return comic;
    }

    static Chapter chapter(Store d, String id) {
        Chapter ch = d.chapter(id);
        if (ch == null) {
            throw new ApiError(ApiServer.NOT_FOUND, "章节不存在");
        }
        return ch;
    }

    static User author(Store d, String id) {
        User author = d.user(id);
        if (author == null) {
            throw new ApiError(ApiServer.NOT_FOUND, "作者不存在");
        }
        return author;
    }

    // ---- configuration

    /** FrontEndConfigurationModel: paths under the server's base, third-party secrets DES-encrypted. */
    static JsonElement config(Store d) {
        JsonObject config = absolute(d, d.Config.deepCopy()).getAsJsonObject();
        for (JsonElement third : config.getAsJsonArray("ThirdConfig")) {
            JsonObject o = third.getAsJsonObject();
            o.addProperty("AppSecret", des(o.get("AppSecret").getAsString()));
        }
        return config;
    }

    /** Every string of the data that starts with "/" becomes a URL under the server's base. */
    static JsonElement absolute(Store d, JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(d, entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(d, array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(d.url(e.getAsString()));
        }
        return e;
    }

    /** DES/CBC/PKCS5Padding with key and IV "MjComic8", Base64 (the app's DESUtil reverses it). */
    static String des(String plain) {
        try {
            byte[] key = "MjComic8".getBytes(StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object update(Store d, Call c) {
        String latest = d.AppUpdate.get("LatestVersion").getAsString();
        boolean newer = c.num("Platform", 0) == d.AppUpdate.get("Platform").getAsInt()
                && compareVersions(latest, c.text("CurrentVersion")) > 0;
        return map("HasNewVersion", newer, "LatestVersion", latest, "UpdateLog", d.AppUpdate.get("UpdateLog").getAsString(),
                "DownloadUrl", List.of(map("ChannelName", "APK", "DownloadUrl", d.base + "/download/Maiji-" + latest + ".apk",
                        "PageUrl", d.base + "/Page/Download")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The ads of one position: at most Count of them, shuffled when Random is true. */
    static Object ads(Store d, Call c) {
        List<Object> ads = new ArrayList<>();
        for (Store.Ad ad : d.Ads) {
            if (ad.Position.equals(c.text("PositionId"))) {
                Object data = "Comic".equals(ad.From) ? d.comicBase(comic(d, ad.Data), null) : d.url(ad.Data);
                ads.add(map("From", ad.From, "Title", ad.Title, "Picture", d.url(ad.Picture), "Data", data));
            }
        }
        if (c.bool("Random")) {
            Collections.shuffle(ads);
        }
        return ads.subList(0, Math.min(ads.size(), Math.max(c.num("Count", ads.size()), 0)));
    }

    // ---- comic lists

    static Stream<Comic> sorted(Store d, Comparator<Comic> order) {
        return d.Comics.stream().sorted(order);
    }

    static Comparator<Comic> byUpdate(Store d) {
        return Comparator.comparing(d::updated).reversed();
    }

    static Comparator<Comic> byClick() {
        return Comparator.comparingInt((Comic x) -> x.Click).reversed();
    }

    static Comparator<Comic> order(Store d, String order) {
        switch (order) {
            case "点赞最多":
                return Comparator.comparingInt(d::likes).reversed();
            case "收藏最多":
                return Comparator.comparingInt(d::favorites).reversed();
            case "浏览最多":
                return byClick();
            default:
                return byUpdate(d);
        }
    }

    static Stream<Comic> finished(Store d, Comparator<Comic> order) {
        return sorted(d, order).filter(x -> Store.FINISHED.equals(x.Status));
    }

    static Stream<Comic> works(Store d, User author) {
        return sorted(d, byUpdate(d)).filter(x -> x.AuthorId.equals(author.Id));
    }

    /** The serial comics updated on a weekday, each with its latest chapter. */
    static List<Object> weekday(Store d, String day) {
        return sorted(d, byClick()).filter(x -> x.Weekdays.contains(day))
                .map(x -> d.comicBase(x, d.latest(x))).collect(Collectors.toList());
    }

    /** The comics with a chapter released on Date (yyyy-MM-dd), that chapter as RelatedChapter. */
    static Object daily(Store d, Call c) {
        LocalDate date;
        try {
            date = LocalDate.parse(c.text("Date"));
        } catch (DateTimeParseException e) {
            throw new ApiError(ApiServer.BAD_INPUT, "日期格式应为 yyyy-MM-dd");
        }
        return d.chapters().stream()
                .filter(ch -> ch.time.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(date))
                .sorted(Comparator.comparing((Chapter ch) -> ch.time).reversed())
                .collect(Collectors.toMap(ch -> ch.comic, ch -> ch, (first, later) -> first, LinkedHashMap::new))
                .values().stream().map(ch -> d.comicBase(ch.comic, ch)).collect(Collectors.toList());
    }

    /** The filters of Comic/List: Class, Status, Form, Authorization and a KeyWord search. */
    static boolean matches(Store d, Comic x, Call c) {
        String key = c.text("KeyWord").toLowerCase(Locale.ROOT);
        String text = String.join(" ", x.Title, x.Description, d.user(x.AuthorId).NickName, String.join(" ", x.Class));
        return (c.text("Class").isEmpty() || x.Class.contains(c.text("Class")))
                && (c.text("Status").isEmpty() || c.text("Status").equals(x.Status))
                && (c.text("Form").isEmpty() || c.text("Form").equals(x.Form))
                && (c.text("Authorization").isEmpty() || c.text("Authorization").equals(x.Authorization))
                && (key.isEmpty() || text.toLowerCase(Locale.ROOT).contains(key));
    }

    // ---- chapters

    /** A VIP chapter shows its pages only to a logged-in VIP user; others get the chapter without pages. */
    static Object chapterDetail(Store d, Chapter ch, User reader) {
        List<Chapter> siblings = ch.comic.Chapters;
        boolean readable = !ch.Vip || reader != null && !"Normal".equals(reader.Vip);
        Map<String, Object> detail = d.chapterBase(ch);
        detail.putAll(map("PrevChapter", ch.index > 1 ? d.chapterBase(siblings.get(ch.index - 2)) : null,
                "NextChapter", ch.index < siblings.size() ? d.chapterBase(siblings.get(ch.index)) : null,
                "Like", ch.LikedBy.size(), "LikedBy", reader != null && ch.LikedBy.contains(reader.Id),
                "PictureList", readable ? d.pictures(ch) : List.of(), "Share", d.share(ch.comic, ch)));
        return detail;
    }

    // ---- authors and comments

    static java.util.Date debut(Store d, User author) {
        return works(d, author).flatMap(x -> x.Chapters.stream().limit(1)).map(ch -> ch.time)
                .min(Comparator.naturalOrder()).orElse(new java.util.Date(0));
    }

    /** The chapter releases of the given authors, newest first, paged. */
    static Object timeline(Store d, Call c, List<String> authorIds) {
        List<Chapter> releases = d.chapters().stream().filter(ch -> authorIds.contains(ch.comic.AuthorId))
                .sorted(Comparator.comparing((Chapter ch) -> ch.time).reversed()).collect(Collectors.toList());
        return map("RecordCount", releases.size(),
                "TimelineList", c.page(releases).stream().map(ch -> d.timelineView(ch, c.user)).collect(Collectors.toList()));
    }

    /** The topics on one target; Order 1 newest first, 2 oldest first, 4 most liked first. */
    static Object topics(Store d, Call c, String target, String id) {
        List<Topic> topics = d.topics(target, id);
        topics.sort(newestFirst(c, t -> t.time.getTime(), t -> t.LikedBy.size()));
        return map("RecordCount", topics.size(),
                "TopicList", c.page(topics).stream().map(d::topicView).collect(Collectors.toList()));
    }

    static <T> Comparator<T> newestFirst(Call c, java.util.function.ToLongFunction<T> time,
                                         java.util.function.ToIntFunction<T> likes) {
        Comparator<T> newest = Comparator.comparingLong(time).reversed();
        switch (c.num("Order", 1)) {
            case 2:
                return newest.reversed();
            case 4:
                return Comparator.comparingInt(likes).reversed().thenComparing(newest);
            default:
                return newest;
        }
    }
}
