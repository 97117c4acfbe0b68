// Stand-in for the parking app's backend (stub server): start images, update check, ads, notices, posters, HTML pages, images.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Content handlers of the parking backend. Unlike a server holding real image files and a real
 * installable package, file draws each seeded placeholder image as a plain 64-pixel square of the
 * seeded colour on every request. For the update URL it answers with a small zip holding only a
 * text note, sent under the Android package content type, so the app's update download gets bytes
 * that install nothing.
 */
class ContentHandlers {

    private final Store store;

    ContentHandlers(Store store) {
        this.store = store;
    }

    Object appStartList(StubServer.Req r) {
        List<Object> appStart = new ArrayList<>();
        for (Store.AppStart a : store.seed.appStart) appStart.add(obj("img", a.img, "linkUrl", r.abs(a.linkUrl), "type", a.type));
        List<Object> leadPage = new ArrayList<>();
        for (Store.LeadPage l : store.seed.leadPage) leadPage.add(obj("img", l.img));
        return ok("", obj("appStart", appStart, "leadPage", leadPage));
    }

    Object updateSoft(StubServer.Req r) {
        int version = r.integer("version", 0);
        Store.Update u = store.seed.update;
        int isOpen = u.isOpen == 1 && u.versionCode > version ? 1 : 0;
        int isUpdate = isOpen == 1 && version < u.minVersionCode ? 1 : 0;
        return ok("", obj("isOpen", isOpen, "isUpdate", isUpdate, "url", r.abs(u.url)));
    }

    /** Home: the ad banner and the unread count (0 without a session; never code 3). */
    Object adPosition(StubServer.Req r) {
        List<Object> ads = new ArrayList<>();
        for (Store.Ad a : store.seed.ads) {
            ads.add(obj("adLogo", a.adLogo, "posterPicture", a.posterPicture, "adUrl", r.abs(a.adUrl), "title", a.title));
        }
        int unread = 0;
        if (r.member != null) {
            for (Store.Notice n : store.notices) if (n.accountId == r.member.accountId && !n.read) unread++;
        }
        return ok("", obj("noticeNum", unread, "adList", ads));
    }

    Object noticeList(StubServer.Req r) {
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : store.notices) if (n.accountId == r.member.accountId) mine.add(n);
        mine.sort((a, b) -> a.sendTime != b.sendTime ? Long.compare(b.sendTime, a.sendTime) : Long.compare(b.messageId, a.messageId));
        List<Object> list = new ArrayList<>();
        for (Store.Notice n : page(mine, r)) {
            list.add(obj("messageId", n.messageId, "messageType", n.messageType, "sendTime", n.sendTime, "content", n.content));
        }
        return ok("", obj("infoList", list));
    }

    /** Marks one of the member's notices read; the app sends this for each notice it shows. */
    Object unreadToRead(StubServer.Req r) {
        long id = r.lng("messageId", 0);
        for (Store.Notice n : store.notices) {
            if (n.accountId == r.member.accountId && n.messageId == id) {
                n.read = true;
                return ok("", null);
            }
        }
        return fail("消息不存在");
    }

    Object posterList(StubServer.Req r) {
        long now = System.currentTimeMillis();
        List<Store.Poster> started = new ArrayList<>();
        for (Store.Poster p : store.seed.posters) if (p.startTime <= now) started.add(p);
        started.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        List<Object> list = new ArrayList<>();
        for (Store.Poster p : page(started, r)) {
            list.add(obj("activityId", p.activityId, "theme", p.theme, "content", p.content, "coverPicture", p.coverPicture,
                    "posterPicture", p.posterPicture, "activeLink", r.abs(p.activeLink), "startTime", p.startTime, "endTime", p.endTime));
        }
        return ok("", obj("activityPosterList", list));
    }

    // ---- HTML pages ----

    Object shareActivity(StubServer.Req r) {
        long id = r.lng("activityId", 0);
        for (Store.Poster p : store.seed.posters) {
            if (p.activityId != id) continue;
            String img = p.posterPicture.isEmpty() ? "" : "<p><img src=\"/" + p.posterPicture + "\"></p>";
            String body = img + "<p>" + esc(p.content) + "</p><p>活动时间："
                    + Store.format("yyyy-MM-dd", p.startTime) + " 至 " + Store.format("yyyy-MM-dd", p.endTime) + "</p>";
            return html(200, p.theme, body);
        }
        return html(404, "活动不存在", "<p>该活动不存在或已下线</p>");
    }

    Object share(StubServer.Req r) {
        return html(200, store.seed.pages.share.title, store.seed.pages.share.html);
    }

    Object aboutUs(StubServer.Req r) {
        return html(200, store.seed.pages.aboutUs.title, store.seed.pages.aboutUs.html);
    }

    /** A web page for GET; for POST the list as JSON (ogList of titles). */
    Object operationGuide(StubServer.Req r) {
        if ("GET".equals(r.method)) {
            StringBuilder body = new StringBuilder();
            for (Store.Page p : store.seed.pages.operationGuide) body.append("<h3>").append(esc(p.title)).append("</h3>").append(p.html);
            return html(200, "操作指南", body.toString());
        }
        List<Object> list = new ArrayList<>();
        for (Store.Page p : store.seed.pages.operationGuide) list.add(obj("title", p.title));
        return ok("", obj("ogList", list));
    }

    private static StubServer.Raw html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}img{max-width:100%}</style></head>"
                + "<body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new StubServer.Raw(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- files (GET) ----

    /** Uploaded images, the seed's placeholder images (solid squares drawn now) and the update package. */
    Object file(StubServer.Req r) throws Exception {
        Store.Upload u = store.uploads.get(r.path);
        if (u != null) return new StubServer.Raw(200, u.contentType, u.bytes);
        String colour = store.seed.images.get(r.path);
        if (colour != null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(colour));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubServer.Raw(200, "image/png", out.toByteArray());
        }
        if (r.path.equals(store.seed.update.url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry("README.txt");
                entry.setTime(0); // the same bytes on every download
                zip.putNextEntry(entry);
                zip.write(("stub update package, versionCode " + store.seed.update.versionCode).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new StubServer.Raw(200, "application/vnd.android.package-archive", out.toByteArray());
        }
        return new StubServer.Raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
