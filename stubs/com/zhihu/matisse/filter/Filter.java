// Stand-in for Matisse: base of the filters a picker is given (sizes in bytes: K = 1024). The
// system picker used here cannot filter, so filters are accepted and not applied.
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int K = 1024;
}
