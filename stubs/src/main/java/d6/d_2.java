// Stand-in for the ad SDK's relocated OkDownload singleton (d6.d_2), handing on to com.liulishuo.okdownload.OkDownload.
package d6;

import com.liulishuo.okdownload.OkDownload;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** OkDownload.with(). */
    public static d_2 k() {
        return INSTANCE;
    }

    /** The breakpoint store. */
    public Store f() {
        return new Store();
    }

    /** The download dispatcher. */
    public Dispatcher a() {
        return new Dispatcher();
    }

    public static class Store {
        /** Forgets the task's breakpoint. */
        public void g(int id) {
            OkDownload.with().breakpointStore().remove(id);
        }
    }

    public static class Dispatcher {
        /** Cancels the task with this id. */
        public void d(int id) {
            OkDownload.with().downloadDispatcher().cancel(id);
        }
    }
}
