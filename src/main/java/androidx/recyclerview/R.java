package androidx.recyclerview;

public final class R {

    public static final class dimen {
    }

    public static final class id {
    }

    public static final class attr {
    }

    public static final class styleable {
        public static final int[] a = {16842948, 16842987, 16842993, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969291, 2130969691, 2130969804, 2130969820};
    }
}
