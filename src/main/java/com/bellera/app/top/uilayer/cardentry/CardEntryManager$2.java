package com.bellera.app.top.uilayer.cardentry;
