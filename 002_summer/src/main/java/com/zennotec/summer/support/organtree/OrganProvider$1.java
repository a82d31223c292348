package com.zennotec.summer.support.organtree;
