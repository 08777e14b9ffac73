// Stand-in for the Tencent GDT action SDK: internal helper the project calls; no-op.
package com.qq.gdt.action.j;

public class o {

    public static void a(String data) {
    }
}
