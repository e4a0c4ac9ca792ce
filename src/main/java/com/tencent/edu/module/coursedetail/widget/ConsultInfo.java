package com.tencent.edu.module.coursedetail.widget;

public class ConsultInfo {
}
