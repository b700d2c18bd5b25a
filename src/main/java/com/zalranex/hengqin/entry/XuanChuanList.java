package com.zalranex.hengqin.entry;

/** 平安宣传文章：与城市播报文章同样的字段 */
public class XuanChuanList extends BroadcastList {
}
