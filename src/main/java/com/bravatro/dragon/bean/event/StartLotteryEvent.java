package com.bravatro.dragon.bean.event;

//点击去抽奖的事件
public class StartLotteryEvent {
}
