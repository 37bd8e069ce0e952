package com.path.base.jobs.network;
