#!/usr/bin/env python3
"""Stand-in for the app's quote and trading server (the real one can't be had): run as
`python3 stubs/quote/quote_server.py PORT [DIR] [-v]`.

It speaks the app's framing (FD FD FD FD, 8 hex digits of length, 00, payload) and 24-byte
little-endian head, answers the init packet with a session-open reply and answers each page request
with data blocks computed from the request and from the market data in DIR/market.csv (code, name,
market, previous close, volume base): quote tables, time-share and K-line curves, text notices; it
answers the background stock-list (8000) and field-list (1254) requests, and keeps a small in-memory
trading account, so an order changes what later queries return. At session open it announces the
file list of the HTTP stand-in (stubs/http) when that one runs.
"""
import os, re, socket, struct, sys, threading, time, urllib.request, zlib

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 18001
DIR = sys.argv[2] if len(sys.argv) > 2 and not sys.argv[2].startswith('-') else os.path.dirname(os.path.abspath(__file__))
LOG = '-v' in sys.argv
FILELIST = 'http://127.0.0.1:18080/filelist.xml'
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(DIR)))
PAGES = os.path.join(ROOT, 'src', 'main', 'assets-src', 'pages.txt')


def load_market():
    names = {}
    for line in open(os.path.join(DIR, '..', 'stocks.csv'), encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            code, name, py, market = line.strip().split(',')
            names[code] = (name, py, market)
    stocks = []
    for line in open(os.path.join(DIR, 'market.csv'), encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            code, close, vol, sector, *later = line.strip().split(',')
            name, py, market = later if later else names[code]
            s = Stock(code, name, int(market), float(close), int(vol), sector)
            s.pinyin, s.revision = py, 2 if later else 1
            stocks.append(s)
    return stocks


class Stock:
    def __init__(self, code, name, market, close, vol, sector):
        self.code, self.name, self.market, self.close, self.vol, self.sector = code, name, market, close, vol, sector
        seed = zlib.crc32(code.encode())
        # today's move in -5%..+5%, fixed per stock so that lists sort the same way each time
        self.pct = ((seed % 1001) - 500) / 10000.0

    def minute(self, i):
        """price at minute i of the session (0..240), a smooth walk towards today's close"""
        wave = ((zlib.crc32(('%s%d' % (self.code, i)).encode()) % 200) - 100) / 100000.0
        return round(self.close * (1 + self.pct * i / 240.0 + wave), 2)

    def minute_volume(self, i):
        return int(self.vol / 240 * (1 + i % 7))

    @property
    def price(self):
        return self.minute(240)

    def day(self, d):
        """open, high, low, close of the d-th day back (0 = today)"""
        if d == 0:
            o = self.close
            c = self.price
        else:
            f = lambda k: self.close * (1 + (((zlib.crc32(('%s/%d' % (self.code, k)).encode()) % 800) - 400) / 10000.0))
            o, c = round(f(d + 1), 2), round(f(d), 2)
        spread = abs(o - c) + self.close * 0.005
        return o, round(max(o, c) + spread / 2, 2), round(min(o, c) - spread / 2, 2), c


def load_pages():
    """page id -> list of (ctrl id, kind, params); ctrl id -> content fields; frame id -> linked pages
    (from the page definitions)"""
    pages, content, links, cur = {}, {}, {}, None
    for line in open(PAGES, encoding='utf-8'):
        w = line.split()
        if not w or w[0].startswith('#'):
            continue
        if w[0] == 'page':
            cur = pages.setdefault(int(w[1]), [])
            frame_links = links.setdefault(int(w[1]), [])
        elif w[0] == 'link' and cur is not None:
            frame_links.append(int(w[1]))
        elif w[0] == 'ctrl' and cur is not None:
            params = dict(x.split('=', 1) for x in w[3:] if '=' in x)
            cur.append((int(w[1]), w[2], params))
        elif w[0] == 'content' and w[2] == 'links':
            text = line.split('"')[1]
            content[int(w[1])] = [(f.split('#')[0].split('^')[0], int(f.split('#')[1])) for f in text.split('|')]
        elif w[0] == 'content' and w[2] == 'label' and line.split('"')[1].count('##') == 2:
            # label ## default ## field id: the one field the label shows (label ## text shows no field)
            text = line.split('"')[1].split('##')
            content[int(w[1])] = [(text[0], int(text[2]))]
    return pages, content, links


class Account:
    """the stand-in's one trading account, kept in memory"""
    def __init__(self):
        self.user, self.password, self.cash = '10000001', '123456', 100000.0
        self.positions, self.orders, self.deals, self.selfstocks = {}, [], [], None
        self.logged_in = False
        self.branches = [BRANCHES[0][0]] if BRANCHES else []  # the codes of the account's branch offices


def load_branches():
    """the branch offices one can add to the account: [(code, name)] from DIR/branches.csv"""
    rows = [l.strip().split(',') for l in open(os.path.join(DIR, 'branches.csv'), encoding='utf-8') if l.strip() and not l.startswith('#')]
    return [(r[0], r[1]) for r in rows]


def load_exrights():
    """code -> [(days before today, bonus shares, rights shares, rights price, cash)] per share from DIR/exrights.csv"""
    events = {}
    for line in open(os.path.join(DIR, 'exrights.csv'), encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            code, days, *values = line.strip().split(',')
            events.setdefault(code, []).append((int(days),) + tuple(float(v) for v in values))
    return events


BRANCHES = load_branches()
EXRIGHTS = load_exrights()
CONCEPTS = [l.strip().split(',') for l in open(os.path.join(DIR, 'concepts.csv'), encoding='utf-8') if l.strip() and not l.startswith('#')]
ACCOUNT = Account()
STOCKS = load_market()
STOCKS_BY_CODE = {s.code: s for s in STOCKS}
PAGE_CTRLS, CONTENT, LINKS = load_pages()


def packed(value, decimals):
    """the protocol's packed number: a 27-bit magnitude, sign bit 27, decimals in bits 28-30 with bit 31 set;
    a magnitude too large for 27 bits drops decimals, then goes as a multiple of 10**k (k in bits 28-30, bit 31 clear)"""
    mag = int(round(abs(value) * 10 ** decimals))
    while mag >= 1 << 27 and decimals > 0:
        decimals -= 1
        mag = int(round(abs(value) * 10 ** decimals))
    power = 0
    while mag >= 1 << 27:
        power += 1
        mag = int(round(abs(value) / 10 ** power))
    return mag | (0x8000000 if value < 0 else 0) | ((power or decimals) << 28) | (0 if power else 1 << 31)


def utf(s):
    b = s.encode('utf-16-le')
    return struct.pack('<H', len(b) // 2) + b


def color(delta):
    return 1 if delta > 0 else 2 if delta < 0 else 0


def table_block(fields, rows, title='', extras=(), ext=None, headers=None):
    """fields: [(field id, kind)] with kind 's' text or 'n' number; rows: [[(value, decimals or None, colour)]];
    ext: the extension map's bytes, else one made of extras; headers: the column names, else none"""
    types, widths = [], []
    for i, (fid, kind) in enumerate(fields):
        if kind == 's':
            w = max([len(str(r[i][0])) for r in rows] + [1]) * 2
            types.append((fid & 0x8fff, min(w, 254)))
        else:
            types.append(((fid & 0x8fff) | 0x1000, 8))
    meta = b''.join(struct.pack('<HBB', t, w, 0) for t, w in types)
    # extras: [(type, text)], the extended area; a stock grid reads its code (type 4) from there
    if ext is None:
        ext = struct.pack('<h', len(extras)) + b''.join(struct.pack('<H', t) + utf(v) for t, v in extras)
    names = utf(title) + b''.join(utf(h) for h in (headers or [''] * len(fields))) + ext
    header_len = 28 - 4 + len(meta) + len(names)
    cells = b''
    for r in rows:
        for (t, w), (value, dec, col) in zip(types, r):
            if t & 0x7000 == 0x1000:
                cells += struct.pack('<Q', packed(value, dec)) + bytes([col])
            else:
                s = str(value)[:w // 2].ljust(w // 2, '\0')
                cells += s.encode('utf-16-le') + bytes([col])
    head_ = b'tb1.0\0' + struct.pack('<iIiHHH', len(rows), int(time.time()), 0, header_len, len(fields), len(fields))
    return head_ + meta + names + cells


def log(*a):
    if LOG:
        print(*a, flush=True)


def frame(payload):
    return b'\xfd\xfd\xfd\xfd' + ('%08x' % len(payload)).encode() + b'\x00' + payload


def head(session, seq, page, data_len, code, extra=0):
    return struct.pack('<hiiHiii', 24, session, seq, page & 0xffff, data_len, code, extra)


def read_exact(s, n):
    b = b''
    while len(b) < n:
        c = s.recv(n - len(b))
        if not c:
            raise EOFError
        b += c
    return b


TEXT_FIELDS = {4, 55, 48, 49, 1, 92}
DEPTH = range(150, 170)


def stock_cells(s, spec):
    """the cells of a stock row for the fields in spec: (value, decimals or None for text, colour)"""
    price = s.price
    d = price - s.close
    c = color(d)
    o, h, l, _ = s.day(0)
    vol = s.vol * (1 + abs(s.pct) * 10)
    pe = price / max(s.close * 0.05, 0.01)
    # volume ratio: today's volume against the mean of the last five days' (as the K-line sends them)
    ratio = vol / (sum(s.vol * (1 + k % 5 / 4.0) for k in range(1, 6)) / 5)
    values = {4: (s.code, None, 0), 55: (s.name, None, 0), 10: (price, 2, c), 34338: (d, 2, c), 34821: (d, 2, c), 34318: (d, 2, c),
              34818: (100.0 * d / s.close, 2, c), 34315: (100.0 * d / s.close, 2, c), 13: (int(vol), 0, 0),
              19: (vol * 100 * price, 0, 0),
              7: (o, 2, color(o - s.close)), 8: (h, 2, color(h - s.close)), 9: (l, 2, color(l - s.close)),
              1110: (vol / 1e4, 2, 0), 49: (round(pe, 2), 2, 0), 661: (pe, 2, 0),
              # total value of s.vol * 10000 shares, in 亿; turnover against s.vol * 60 hands afloat
              92: ('%.2f亿' % (price * s.vol / 1e4), None, 0), 34311: (ratio, 2, 0), 34312: (100.0 * vol / (s.vol * 60), 2, 0),
              48: (s.name, None, 0)}
    # the depth fields: a price and a volume for each of five asks from high to low, then five bids
    for i, f in enumerate(DEPTH):
        k = i // 2
        p = level_price(price, k)
        values[f] = (p, 2, color(p - s.close)) if i % 2 == 0 else \
            (int(s.vol / 100 * (1 + zlib.crc32(('%s^%d' % (s.code, k)).encode()) % 9)), 0, 0)
    return [values.get(f, (0, 0, 0)) for f, _ in spec]


def clock(i):
    """minute i of the session (0..240) as hhmm: 9:30-11:30, then 13:00-15:00"""
    t = 930 + (i // 60) * 100 + i % 60 if i <= 120 else 1300 + ((i - 120) // 60) * 100 + (i - 120) % 60
    return t + 40 if t % 100 >= 60 else t


def level_price(price, k):
    """the k-th of a stock's ten price levels: five asks from high to low, then five bids"""
    return round(price + (5 - k) * 0.01 if k < 5 else price - (k - 4) * 0.01, 2)


def noon_today():
    """today at noon, local time, in seconds: the bars' dates count back from it"""
    return time.mktime(time.localtime()[:3] + (12, 0, 0, 0, 0, -1))


# K-line periods (as the app's period buttons send them): minutes of today's bars, or days of a bar
PERIOD_MINUTES = {1: 5, 2: 15, 3: 30, 4: 60}
PERIOD_DAYS = {5: 1, 6: 5, 7: 21, 9: 250}


def before_exrights(stock, d, prices):
    """the prices of the d-th day back as traded then: before each later ex-rights day they stood higher, at
    p * (1 + bonus + rights) + cash - rights price * rights"""
    for days, bonus, rights, rights_price, cash in EXRIGHTS.get(stock.code, []):
        if d > days:
            prices = tuple(round(p * (1 + bonus + rights) + cash - rights_price * rights, 2) for p in prices)
    return prices


def minute_stamp(day, hhmm):
    """a minute bar's time as the app decodes times below the daily period: bits 20-27 the year - 1900, 16-19 the
    month, 11-15 the day, 6-10 the hour, 0-5 the minute"""
    t = time.localtime(day)
    return (t.tm_year - 1900) << 20 | t.tm_mon << 16 | t.tm_mday << 11 | (hhmm // 100) << 6 | hhmm % 100


def kline_bars(stock, period, count):
    """the last `count` bars of the period: [time, open, high, low, close, volume]; minute bars are
    today's, stamped bit-packed (minute_stamp), day bars stamped yyyymmdd with their last day"""
    day0 = noon_today()
    points = []
    if period in PERIOD_MINUTES:
        k = PERIOD_MINUTES[period]
        for j in range(240 // k):
            prices = [stock.minute(i) for i in range(j * k, (j + 1) * k + 1)]
            vol = sum(stock.minute_volume(i) for i in range(j * k + 1, (j + 1) * k + 1))
            points.append([minute_stamp(day0, clock((j + 1) * k)), prices[0], max(prices), min(prices), prices[-1], vol])
        return points[-count:]
    k = PERIOD_DAYS.get(period, 1)
    for b in range(count - 1, -1, -1):
        days = [before_exrights(stock, d, stock.day(d)) for d in range(b * k + k - 1, b * k - 1, -1)]
        date = int(time.strftime('%Y%m%d', time.localtime(day0 - 86400 * b * k)))
        vol = sum(int(stock.vol * (1 + d % 5 / 4.0)) for d in range(b * k, b * k + k))
        points.append([date, days[0][0], max(x[1] for x in days), min(x[2] for x in days), days[-1][3], vol])
    return points


def exrights_entry(stock, period):
    """the stock's ex-rights table as the K-line's secondary 32774 (a struct of sub type 1, read by cell 8201): per event
    the first bar stamp on or after its day (thresholds 1), bonus shares 454, rights shares 455, rights price 456 and
    cash 463; b'' for a stock without any"""
    events = sorted(EXRIGHTS.get(stock.code, []), reverse=True)
    if not events:
        return b''
    day0 = noon_today()
    if period in PERIOD_MINUTES:
        # minute bars are today's, compared as 19900000 + their packed stamp / 10000: an earlier day lies before all
        stamps = [19900000 + minute_stamp(day0, 0) // 10000 if e[0] == 0 else 0 for e in events]
    else:
        stamps = [int(time.strftime('%Y%m%d', time.localtime(day0 - 86400 * e[0]))) for e in events]
    body = struct.pack('<hhH', 5, len(events), 1 | 0x2000) + b''.join(struct.pack('<i', t) for t in stamps)
    for field, k in ((454, 1), (455, 2), (456, 3), (463, 4)):
        body += struct.pack('<H', field | 0x1000) + b''.join(struct.pack('<Q', packed(e[k], 4)) for e in events)
    body += struct.pack('<hh', 0, 0)
    return struct.pack('<HhHh', 0x8006 | 0x7000, 6 + len(body), 1, 0) + body


def curve_block(stock, kline, start=0, period=5, count=120):
    """a chart block ("cv"): time-share minutes (time, price, volume so far) or K-line bars of the period
    (time, open, high, low, close, volume), from `start`"""
    if kline:
        fields = [1 | 0x2000, 7 | 0x1000, 8 | 0x1000, 9 | 0x1000, 11 | 0x1000, 13 | 0x2000]
        points = kline_bars(stock, period, count)[start:]
    else:
        fields = [1 | 0x2000, 10 | 0x1000, 13 | 0x2000]
        points, total, day0 = [], sum(stock.minute_volume(i) for i in range(start)), noon_today()
        for i in range(start, 241):
            total += stock.minute_volume(i)
            points.append([minute_stamp(day0, clock(i)), stock.minute(i), total])
    meta = b''.join(struct.pack('<HBB', f, 4 if f & 0x7000 == 0x2000 else 8, 0) for f in fields)
    # extension map: previous close, code, name, the session's opening times in seconds (each end the minute after the
    # last traded one: 15:00 is traded, so the day ends at 15:01) and the period (and a K-line's ex-rights table)
    exrights = exrights_entry(stock, period) if kline else b''
    ext = (struct.pack('<hHQ', 6 if exrights else 5, 6 | 0x1000, packed(stock.close, 2)) + struct.pack('<H', 4) + utf(stock.code)
           + struct.pack('<H', 55) + utf(stock.name) + struct.pack('<Hh4i', 0x8002 | 0x6000, 4, 34200, 41400, 46800, 54060)
           + struct.pack('<Hi', 0x8001 | 0x2000, period) + exrights)
    header_len = 24 + len(meta) + len(ext)
    cells = b''
    for pt in points:
        for f, v in zip(fields, pt):
            cells += struct.pack('<i', v) if f & 0x7000 == 0x2000 else struct.pack('<Q', packed(v, 2))
    return b'cv1.0\0' + struct.pack('<iIiHHH', len(points), int(time.time()), start, header_len, len(fields),
                                     len(fields)) + meta + ext + cells


def form(params):
    """the values of a submitted page: ctrlid_i / ctrlvalue_i pairs -> {ctrl id: value}; a list sends its
    chosen rows as index= instead"""
    values = {}
    for k, v in params.items():
        if k.startswith('ctrlid_') and v.isdigit():
            values[int(v)] = params.get('ctrlvalue_' + k[7:], params.get('index', ''))
    return values


def number(s):
    try:
        return float(s)
    except ValueError:
        return 0.0


def trade(account, values):
    """runs a submitted trading form against the account; returns (notice, as dialog[, text id]) or None"""
    if 4732 in values:
        account.logged_in = values[4732] == account.user and values.get(4733) == account.password
        return ('登录成功', False) if account.logged_in else ('资金账号或交易密码错误', True)
    if 4805 in values:
        if values[4805] != account.password:
            return '原密码错误', True
        account.password = values.get(4806, account.password)
        return '密码修改成功', True
    if 4811 in values:
        # a branch office chosen on the add page (its name)
        code = next((c for c, n in BRANCHES if n == values[4811]), None)
        if code is None:
            return '营业部不存在', True
        if code not in account.branches:
            account.branches.append(code)
        return '已添加营业部', False
    if 4810 in values:
        # the positions ("2;0") of the branch offices to delete
        drop = {int(x) for x in values[4810].split(';') if x.strip().isdigit()}
        account.branches = [b for i, b in enumerate(account.branches) if i not in drop]
        return '已删除营业部', False
    for code_id, price_id, amount_id, side in ((4702, 4704, 4705, '买入'), (4712, 4714, 4715, '卖出')):
        if amount_id in values:  # a code alone (code box full, price refresh) is a look-up, not an order
            if not account.logged_in:
                return '请先登录', True, 2003  # text id 2003: the app's sign-in notice
            stock = find_stock(values[code_id])
            price, amount = number(values.get(price_id, '')), number(values.get(amount_id, ''))
            if stock is None:
                return '证券代码不存在', True
            if price <= 0:
                return '委托价格不正确', True
            if amount <= 0 or amount % 100:
                return '委托数量不正确', True
            held = account.positions.get(stock.code, [0, 0.0])
            if side == '买入':
                if price * amount > account.cash:
                    return '可用资金不足', True
                account.cash -= price * amount
                held = [held[0] + amount, (held[0] * held[1] + price * amount) / (held[0] + amount)]
            else:
                if amount > held[0]:
                    return '可卖数量不足', True
                account.cash += price * amount
                held = [held[0] - amount, held[1]]
            account.positions[stock.code] = held
            stamp = time.strftime('%H:%M:%S')
            account.orders.append((stock, side, price, amount, '已成'))
            account.deals.append((stamp, stock, price, amount if side == '买入' else -amount))
            return '%s委托已成交，合同号%d' % (side, len(account.orders)), True
    return None


def account_rows(account, cid, spec):
    """positions, orders, deals, funds and history of the account, for its query controls"""
    rows = []
    if cid == 4721:
        for code, (amount, cost) in account.positions.items():
            s = find_stock(code)
            if amount:
                rows.append({4: (code, None, 0), 55: (s.name, None, 0), 13: (int(amount), 0, 0), 34821: (int(amount), 0, 0),
                             7: (cost, 2, 0), 10: (s.price, 2, color(s.price - cost))})
    elif cid == 4741:
        for s, side, price, amount, state in account.orders:
            rows.append({4: (s.code, None, 0), 55: (s.name, None, 0), 48: (side, None, 1 if side == '买入' else 2),
                         10: (price, 2, 0), 13: (int(amount), 0, 0), 49: (state, None, 0)})
    elif cid == 4742:
        # the deals list shows three fields: the deal (code and name), its price, its amount
        for stamp, s, price, amount in account.deals:
            rows.append({1: ('%s %s' % (s.code, s.name), None, 0), 10: (price, 2, 0), 49: ('%d' % amount, None, color(amount))})
    elif cid == 4755:
        for stamp, s, price, amount in account.deals:
            rows.append({1: (time.strftime('%Y%m%d'), None, 0), 4: (s.code, None, 0),
                         55: (s.name, None, 0), 10: (price, 2, 0), 13: (int(amount), 0, color(amount))})
    elif cid == 4743:
        value = sum(find_stock(c).price * a for c, (a, _) in account.positions.items())
        rows.append({10: (account.cash, 2, 0), 7: (account.cash, 2, 0), 19: (account.cash + value, 2, 0)})
    return [[r.get(f, (0, 0, 0)) for f, _ in spec] for r in rows]


def realtime_rows(stock, cid, spec):
    """a stock's latest five ticks (4742: time with code and name, price, volume) or its asks and bids (4741)"""
    rows = []
    if cid == 4742:
        for i in range(240, 235, -1):
            t = clock(i)
            rows.append({1: ('%02d:%02d %s %s' % (t // 100, t % 100, stock.code, stock.name), None, 0),
                         10: (stock.minute(i), 2, color(stock.minute(i) - stock.minute(i - 1))), 49: ('%d' % stock.minute_volume(i), None, 0)})
    else:
        for i, side in enumerate(('卖五', '卖四', '卖三', '卖二', '卖一', '买一', '买二', '买三', '买四', '买五')):
            price = level_price(stock.price, i)
            rows.append({4: (stock.code, None, 0), 55: (stock.name, None, 0), 48: (side, None, 2 if i < 5 else 1),
                         10: (price, 2, color(price - stock.close)), 13: (stock.minute_volume(240 - i) // 10, 0, 0),
                         49: ('挂单', None, 0)})
    return [[r.get(f, (0, 0, 0)) for f, _ in spec] for r in rows]


def sector_groups(kind):
    """sector name -> its stocks (no indexes): industries (market.csv), concepts (concepts.csv) or regions (the exchange)"""
    if kind == 2:
        return {name: [STOCKS_BY_CODE[c] for c in codes.split('|')] for name, codes in CONCEPTS}
    groups = {}
    for s in (s for s in STOCKS if s.market not in (16, 32)):
        groups.setdefault(('上海' if s.market < 32 else '深圳') if kind == 3 else s.sector, []).append(s)
    return groups


def find_stock(code):
    return STOCKS_BY_CODE.get(code)


def page_blocks(page, params, account):
    """the data blocks that answer one requested page"""
    blocks, labels = [], []
    # the app names its stock by the frame's name line (config 13, "sortname=<stock name>")
    stock = find_stock(params.get('stockcode', '')) or next((s for s in STOCKS if s.name == params.get('sortname')), STOCKS[0])
    for cid, kind, cp in PAGE_CTRLS.get(page, []):
        if kind.startswith('0x8000'):
            blocks.append(curve_block(stock, kind.endswith('100'), int(params.get('start', 0) or 0),
                                      int(params.get('chartsize', 5) or 5), int(params.get('rowcount', 120) or 120)))
            continue
        fields = CONTENT.get(cid)
        if not fields:
            continue
        spec = [(f, 's' if f in TEXT_FIELDS else 'n') for _, f in fields]
        if kind == 'label':
            labels += [f for _, f in fields]
        elif kind in ('nametable', 'frametable'):
            # the account's branch offices, or all of them to add from (the name shown and sent 34328, searched 34329)
            names = dict(BRANCHES)
            offices = [(c, names[c]) for c in account.branches] if kind == 'nametable' else BRANCHES
            cells = lambda c, n: {55: (n, None, 0), 34328: (n, None, 0), 34329: (n, None, 0)}
            blocks.append(table_block([(f, 's') for _, f in fields], [[cells(c, n).get(f, ('', None, 0)) for _, f in fields]
                                                                       for c, n in offices]))
        elif cid in (4741, 4742) and find_stock(params.get('stockcode', '')):
            # the realtime frame (2609) asks these pages for one stock: its latest ticks, its ten price levels
            blocks.append(table_block(spec, realtime_rows(stock, cid, spec)))
        elif cid in (4721, 4741, 4742, 4743, 4755):
            blocks.append(table_block(spec, account_rows(account, cid, spec), headers=[n for n, _ in fields]))
        elif kind in ('quote', 'table', 'datatable', 'texttable', 'params') and 'ids' in cp:
            markets = [int(x) for x in cp['ids'].split(',')]
            # a list the app sends (the editor's codes) replaces the account's self-stocks; else they answer
            codes = [c for k, v in params.items() if k != 'stockcode'
                     for c in v.replace('#', ',').replace('|', ',').split(',') if find_stock(c)]
            if 0 in markets:
                codes = account.selfstocks = codes or account.selfstocks or []
            rows = [s for s in STOCKS if s.market in markets or (0 in markets and s.code in codes)]
            # a sector's stock list names its sector in the frame's name line
            if params.get('sortname'):
                rows = next((g[params['sortname']] for g in map(sector_groups, (1, 2, 3)) if params['sortname'] in g), rows)
            # the self-stocks (market 0) in the account's order, which the editor's 完成 sends
            rows.sort(key=(lambda s: -s.pct) if page == 1263 else (lambda s: codes.index(s.code)) if 0 in markets else (lambda s: s.code))
            # a market list names the field its rows go by (sortid=, "-" for high first)
            order = params.get('sortid', '')
            if order.lstrip('-').isdigit():
                rows.sort(key=lambda s: stock_cells(s, [(int(order.lstrip('-')), 'n')])[0][0], reverse=order.startswith('-'))
            # a paged list names its window (startrow, and its count as curvecount): the total (34056) and
            # the start (34055) go with the rows
            start = int(params.get('startrow', params.get('startRow', 0)) or 0)
            total = len(rows)
            rows = rows[start:start + int(params.get('rowcount') or params.get('curvecount') or 20)]
            window = struct.pack('<hHiHi', 2, (34056 & 0x8fff) | 0x2000, total, (34055 & 0x8fff) | 0x2000, start)
            blocks.append(table_block(spec, [stock_cells(s, spec) for s in rows], ext=window))
        elif kind == 'datatable2':
            # the page's ids= names its sectors: 1 industries, 2 concepts, 3 regions (by exchange), 4 industries by 涨幅
            groups = sector_groups(int(cp.get('ids', 1)))
            rows = []
            for name in sorted(groups, key=lambda n: -sum(s.pct for s in groups[n]) / len(groups[n])) if cp.get('ids') == '4' else sorted(groups):
                members = groups[name]
                lead = max(members, key=lambda s: s.pct)
                pct = 100.0 * sum(s.pct for s in members) / len(members)
                vol = sum(s.vol for s in members)
                rows.append([{55: (name, None, 0), 34818: (pct, 2, color(pct)), 48: (lead.name, None, 0), 4: (lead.code, None, 0),
                              13: (vol, 0, 0), 19: (sum(s.vol * 100 * s.price for s in members), 0, 0)}
                             .get(f, (0, 0, 0)) for f, _ in spec])
            blocks.append(table_block(spec, rows))
        elif kind == 'listtable' and cid == 4543:
            rows = []
            for i in range(240, 220, -1):
                t = clock(i)
                rows.append([{1: ('%02d:%02d' % (t // 100, t % 100), None, 0),
                              10: (stock.minute(i), 2, color(stock.minute(i) - stock.minute(i - 1))),
                              13: (stock.minute_volume(i), 0, 0)}.get(f, (0, 0, 0)) for f, _ in spec])
            blocks.append(table_block(spec, rows))
        elif kind == 'listtable' and cid == 4544:
            # the finance page: a row per item, its name and value (AndroidFinanceTable draws two columns)
            o, h, l, c = stock.day(0)
            items = [('每股收益', stock.close * 0.05), ('每股净资产', stock.close * 0.4), ('市盈率', stock.price / (stock.close * 0.05)),
                     ('总股本(万)', stock.vol / 10.0), ('最高', h), ('最低', l)]
            blocks.append(table_block(spec, [[{55: (n, None, 0), 10: (v, 2, 0)}.get(f, (0, 0, 0)) for f, _ in spec]
                                             for n, v in items]))
        elif kind in ('grid', 'matrix'):
            blocks.append(table_block(spec, [stock_cells(stock, spec)],
                                      extras=[(4, stock.code)] if kind == 'grid' else ()))
    if labels:
        # a trading page's labels: the name of the stock typed in, the cash and the shares it can sell
        typed = next((find_stock(v) for v in form(params).values() if find_stock(v)), None)
        cells = {55: (typed.name if typed else '--', None, 0), 7: (account.cash, 2, 0),
                 34821: (int(account.positions.get(typed.code, [0])[0]) if typed else 0, 0, 0)}
        blocks.append(table_block([(f, 's' if f in TEXT_FIELDS else 'n') for f in labels], [[cells[f] for f in labels]]))
    return blocks


def parse_text(text):
    """'[frame]\\r\\nid=1\\r\\n[1006]\\r\\nstockcode=600001' -> {'frame': {...}, '1006': {...}}"""
    sections, cur, hint = {}, None, None
    for line in text.replace('\r', '').split('\n'):
        line = line.strip()
        if line.startswith('[') and line.endswith(']'):
            cur, hint = sections.setdefault(line[1:-1], {}), None
        elif '=' in line and cur is not None:
            k, v = line.split('=', 1)
            cur[k.strip()] = v.strip()
            # the frame's lines after hintpage=<page> are that page's own (its row window): kept apart too
            if cur is sections.get('frame') and k.strip() == 'hintpage':
                hint = sections.setdefault('hint' + v.strip(), {})
            if hint is not None:
                hint[k.strip()] = v.strip()
    return sections


def stock_list_block(since):
    """page 8000: the stocks listed after revision `since`, with the newest revision under tag 34066"""
    fields = [(34065, 's'), (4, 's'), (55, 's'), (34064, 's'), (2, 's')]
    rows = [[('+', None, 0), (s.code, None, 0), (s.name, None, 0), (s.pinyin, None, 0), (str(s.market), None, 0)]
            for s in STOCKS if s.revision > since]
    # the extension map: its count, then tag 34066 as an int
    revision = max(s.revision for s in STOCKS)
    return table_block(fields, rows, ext=struct.pack('<hHi', 1, (34066 & 0x8fff) | 0x2000, revision))


class Client:
    def __init__(self, sock):
        self.sock = sock
        self.account = ACCOUNT
        self.realtime = ''
        self.lock = threading.Lock()

    def send(self, session, seq, page, code, body):
        with self.lock:
            self.sock.sendall(frame(head(session, seq, page, len(body), code) + body))

    def session_open(self, session, key=b''):
        # no message: its length is 0; a key (the user login's passport, account=...) the app keeps as passport.dat
        body = struct.pack('<bhh', 0, 0, len(key)) + key + struct.pack('<h', 0) + struct.pack('<hb', 0, 0)
        self.send(session, 6, 0, 0, body)
        if not key:
            self.file_list(None)

    def file_list(self, older):
        # kind 7: the file list of the download server, when one runs beside this one (to a version check
        # only when the list is newer than the version the app names)
        try:
            with urllib.request.urlopen(FILELIST, timeout=2) as r:
                data = r.read()
        except OSError:
            return
        version = re.search(rb'<filelist version="(\d+)"', data)
        if older is None or (version and int(version.group(1)) > older):
            self.send(0x7fffffff, 7, 0, 0, data)

    def version_check(self, binary):
        # the app's check, every minute: u16 length, then version=<its file list's version>&protocol=<n>
        n = struct.unpack('<h', binary[:2])[0]
        asked = dict(p.split('=', 1) for p in binary[2:2 + n].decode('ascii', 'replace').split('&') if '=' in p)
        log('version check', asked)
        self.file_list(int(asked.get('version') or 0) if (asked.get('version') or '').isdigit() else 0)

    def text(self, session, page, code, title, text, dialog, text_id=0):
        # kind 1; bits 4-7 give the text's kind: 0x10 a dialog, 0x20 a toast; a text id follows as u16 0, i32 id
        tail = struct.pack('<hi', 0, text_id) if text_id else b''
        self.send(session, 0x11 if dialog else 0x21, page, code, utf(title) + utf(text) + tail)

    def answer_pages(self, session, code, sections):
        frame_ = sections.get('frame', {})
        if code == 9000:
            self.stock_list(session, int(frame_.get('sl_rev', 0) or 0))
            return
        if code == 2228 and frame_.get('pageList') == '1254':
            if self.account.selfstocks is not None:
                spec = [(4, 's')]
                self.send(session, 0, 1254, code, table_block(spec, [[(c, None, 0)] for c in self.account.selfstocks]))
            return
        # the self-stock adds (reqctrl 1401) and removes (1402) of a list row or the chart, with the stock's code
        added = frame_.get('stockcode') if frame_.get('reqctrl') in ('1401', '1402') else None
        if find_stock(added or ''):
            kept = [c for c in self.account.selfstocks or [] if c != added]
            self.account.selfstocks = kept + [added] if frame_['reqctrl'] == '1401' else kept
        if not code and str(frame_.get('id', '')).isdigit():
            # a request sent under no frame (the row menu's add or remove) is answered for the frame its text names
            code = int(frame_['id'])
        pages = [int(x) for x in (frame_.get('reqPage') or frame_.get('pageList') or '').split(',') if x.strip().isdigit()]
        if code == 2609:
            # the realtime frame's own refresh names no stock: it keeps the one its menu entry named
            self.realtime = next((p['stockcode'] for p in sections.values() if 'stockcode' in p), self.realtime)
            frame_.setdefault('stockcode', self.realtime)
        for name, params in sections.items():
            if name.isdigit() and 'reqctrl' in params:
                values = form(params)
                if 4762 in values:
                    # the user login (frame 2012): text 3001 closes the frame, then the passport names the account
                    if values[4762] == self.account.user and values.get(4763) == self.account.password:
                        self.text(session, int(name), code, '提示', '登录成功', False, 3001)
                        # (as status: requests the app sends meanwhile leave the request's session behind)
                        self.session_open(0x7fffffff, ('account=%s\r\n' % self.account.user).encode('ascii'))
                    else:
                        self.text(session, int(name), code, '提示', '用户名或密码错误', True)
                    return
                notice = trade(self.account, values)
                if notice:
                    self.text(session, int(name), code, '提示', *notice)
                if 4732 in values and self.account.logged_in:
                    # a login goes on to the trade frame 2710: its buy page with the account's cash
                    for block in page_blocks(1390, {}, self.account):
                        self.send(session, 0, 1390, 2710, block)
                if 4811 in values:
                    # an added branch office shows in the lists of the other pages of the frame
                    pages += [p for p in LINKS.get(code, []) if p not in pages]
        for page in pages:
            # a trading page asks under its layout id (reqPage=1028) from its own id (id=1390): answer as that page
            answer = int(frame_['id']) if page not in PAGE_CTRLS and int(frame_.get('id', 0) or 0) in PAGE_CTRLS else page
            # with per-page hints, a page's row window is its own, not another page's
            base = {k: v for k, v in frame_.items() if k not in ('rowcount', 'curvecount', 'startrow')} \
                if any(k.startswith('hint') for k in sections) else frame_
            for block in page_blocks(answer, dict(base, **sections.get('hint%d' % page, {}), **sections.get(str(page), {})), self.account):
                self.send(session, 0, answer, code, block)

    def stock_list(self, session, since):
        if any(s.revision > since for s in STOCKS):
            self.send(session, 0, 8000, 9000, stock_list_block(since))

    def handle(self, h, body):
        version, session, seq, page, data_len, code, extra = struct.unpack('<hiiHiii', h)
        binary, text = body[:data_len], body[data_len:data_len + extra].decode('utf-16-le', 'replace')
        log('<-', hex(seq), 'session', session, 'code', code, 'page', page, repr(text[:300]), binary[:40].hex())
        if seq & 0xffff0000 == 0x00070000:
            self.session_open(session)
        elif seq & 0xffff0000 == 0x00080000 and code == 0:
            self.version_check(binary)
        elif seq & 0xffff0000 == 0x00010000 and text:
            self.answer_pages(session, code, parse_text(text))

    def run(self):
        try:
            while True:
                while read_exact(self.sock, 1) != b'\xfd':
                    pass
                marker = read_exact(self.sock, 3)
                if marker != b'\xfd\xfd\xfd':
                    continue
                n = int(read_exact(self.sock, 8), 16)
                read_exact(self.sock, 1)
                payload = read_exact(self.sock, n)
                h, body = payload[:24], payload[24:]
                self.handle(h, body)
        except (EOFError, OSError):
            pass
        finally:
            self.sock.close()


def main():
    srv = socket.socket()
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind(('127.0.0.1', PORT))
    srv.listen(5)
    while True:
        s, _ = srv.accept()
        threading.Thread(target=Client(s).run, daemon=True).start()


if __name__ == '__main__':
    main()
