package stubserver;

/** Test-only access to the stub server's seed, to set up a case the seed lacks. */
public class Seed {

    public static void update(StubServer server, int versionCode, int minVersionCode, int isOpen) {
        server.store.seed.update.versionCode = versionCode;
        server.store.seed.update.minVersionCode = minVersionCode;
        server.store.seed.update.isOpen = isOpen;
    }
}
