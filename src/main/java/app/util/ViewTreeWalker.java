package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

/** Visits a view tree depth-first, each view before its children. */
public final class ViewTreeWalker {
    public interface ViewVisitor {
        void visit(int depth, View v);
    }

    /** Ends the custom events under a view and empties its web views. */
    public static final ViewVisitor CLEANUP = new ViewVisitor() {
        @Override
        public void visit(int depth, View v) {
            if (v instanceof RefreshRelativeLayout) {
                ((RefreshRelativeLayout<?>) v).destroyEvent();
            } else if (v instanceof WebView) {
                ((WebView) v).stopLoading();
                ((WebView) v).destroy();
            }
        }
    };

    private ViewTreeWalker() {
    }

    /** Walks the tree of root; the activity the tree belongs to is not needed for it. */
    public static void walk(Object activity, View root, ViewVisitor visitor) {
        walk(root, visitor);
    }

    public static void walk(View root, ViewVisitor visitor) {
        if (root != null) {
            visit(0, root, visitor);
        }
    }

    /** Walks the views under group, leaving group itself out. */
    public static void walkChildren(ViewGroup group, ViewVisitor visitor) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            visit(1, group.getChildAt(i), visitor);
        }
    }

    /** Ends what runs under the view before it is destroyed. */
    public static void release(View view) {
        walk(view, CLEANUP);
    }

    private static void visit(int depth, View view, ViewVisitor visitor) {
        visitor.visit(depth, view);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(depth + 1, group.getChildAt(i), visitor);
            }
        }
    }
}
