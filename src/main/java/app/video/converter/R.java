package app.video.converter;

public final class R {

    public static final class anim {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class mipmap {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class xml {
    }

    public static final class styleable {
        public static final int[] attrsMain = {2130968693, 2130968694, 2130968695, 2130968696, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968954, 2130968978, 2130969129, 2130969182, 2130969478, 2130969479, 2130969492, 2130969493, 2130969630, 2130969716, 2130969841, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001};
        public static final int[] attrsSecondary = {2130969475, 2130969490, 2130969843, 2130970032};
        public static final int[] attrsThird = {2130968977, 2130969025, 2130969026, 2130969027, 2130969029, 2130969030, 2130969031, 2130969032, 2130969842};
        public static final int[] attrsFourth = {2130969383, 2130970043};
    }
}
