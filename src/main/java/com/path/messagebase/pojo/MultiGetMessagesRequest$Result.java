package com.path.messagebase.pojo;
