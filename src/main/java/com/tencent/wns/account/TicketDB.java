package com.tencent.wns.account;

public class TicketDB {
}
