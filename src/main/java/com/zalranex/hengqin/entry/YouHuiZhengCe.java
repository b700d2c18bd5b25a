package com.zalranex.hengqin.entry;

/** 优惠政策：与城市播报文章同样的字段 */
public class YouHuiZhengCe extends BroadcastList {
}
