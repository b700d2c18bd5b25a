package com.zalranex.hengqin.entry;

public class FaLvList {
}
