package xyz.calretra.amps.adapter.jd;

public final class R {

    private R() {
    }

    public static final class style {

        private style() {
        }

        public static final int DialogTheme = 2131886388;
    }

}
