package com.path.adapters;
