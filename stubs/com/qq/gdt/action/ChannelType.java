// Stand-in for the Tencent GDT action SDK: the channel the project passes to init.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
