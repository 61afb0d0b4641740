package org.garvoria.comicviewer;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int cbView=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int end_message=0x7f040005;
        public static final int enter_page=0x7f040002;
        public static final int go=0x7f040003;
        public static final int go_to=0x7f040000;
        public static final int go_to_start=0x7f040001;
        public static final int no=0x7f040007;
        public static final int page_x=0x7f040004;
        public static final int yes=0x7f040006;
    }
}
