#!/usr/bin/env python3
# Generates the asset src/main/assets/hexin.db (the local stock database StockDatabase copies on
# first start) from stubs/stocks.csv, with the tables the app queries.
# Run: python3 stubs/make_hexin_db.py   (from the repository root)
import csv, os, sqlite3

T9 = {c: d for d, cs in {'2': 'abc', '3': 'def', '4': 'ghi', '5': 'jkl', '6': 'mno',
                          '7': 'pqrs', '8': 'tuv', '9': 'wxyz'}.items() for c in cs}


def t9(s):
    return ''.join(T9.get(c, c) for c in s.lower())


def market_order(m):
    return '2' if m == '17' else '1' if m == '33' else '0'


root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.join(root, 'src', 'main', 'assets', 'hexin.db')
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript('''
CREATE TABLE stocklist (_id INTEGER PRIMARY KEY, code TEXT, name TEXT, pinyin TEXT, market INTEGER,
  star INTEGER, frequency INTEGER, market_order INTEGER, shortkey TEXT, code_skey TEXT);
CREATE TABLE searchlog (_id INTEGER PRIMARY KEY, code TEXT, lasttime INTEGER);
CREATE TABLE selfstock (_id INTEGER PRIMARY KEY, code TEXT, price TEXT, perrise TEXT, rise TEXT);
CREATE TABLE news_log (_id INTEGER PRIMARY KEY, seq INTEGER, part INTEGER, time INTEGER, flag INTEGER);
CREATE TABLE table_version (name TEXT, version INTEGER);
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
INSERT INTO table_version VALUES ('stocklist', 1);
''')
with open(os.path.join(root, 'stubs', 'stocks.csv'), encoding='utf-8') as f:
    for row in csv.reader(l for l in f if not l.startswith('#')):
        code, name, py, m = row
        db.execute('INSERT INTO stocklist (code, name, pinyin, market, star, frequency, market_order,'
                   ' shortkey, code_skey) VALUES (?,?,?,?,0,0,?,?,?)',
                   (code, name, py, int(m), market_order(m), t9(py), t9(code)))
db.execute('PRAGMA user_version = 1')
db.commit()
db.execute('VACUUM')
db.close()
