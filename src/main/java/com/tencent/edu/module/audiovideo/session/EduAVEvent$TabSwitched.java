package com.tencent.edu.module.audiovideo.session;
