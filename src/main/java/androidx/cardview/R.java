package androidx.cardview;

public final class R {
    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] a = {16843071, 16843072, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701};
    }
}
