package com.tencent.edu.module.audiovideo.report;
