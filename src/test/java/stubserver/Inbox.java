package stubserver;

/** Test-only view of the feedback the stub server keeps. */
public class Inbox {

    /** The photo addresses ("img") of the member's feedback with this text, or null when none. */
    public static String feedbackImg(StubServer server, String mobile, String content) {
        synchronized (server.store) {
            long accountId = server.store.member(mobile, 0).accountId;
            for (Store.Feedback f : server.store.feedback) {
                if (f.accountId == accountId && f.content.equals(content)) return f.img;
            }
            return null;
        }
    }
}
