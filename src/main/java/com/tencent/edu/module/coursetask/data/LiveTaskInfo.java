package com.tencent.edu.module.coursetask.data;

public class LiveTaskInfo {
}
