#!/usr/bin/env python3
"""Dev-time helper: compute the full, flat dependency closure of the AndroidX/Compose
libraries the way Gradle would (highest requested version wins, POM types respected),
because Maven cannot resolve AndroidX POMs by itself (hard version ranges like [1.7.6],
AAR deps referenced without <type>aar</type>, empty KMP root AARs).

Prints <dependency> entries (each with a *:* exclusion) to paste into pom.xml.
POMs are fetched through Maven itself (mvn dependency:resolve on a throw-away pom).

usage: tools/resolve-deps.py roots.txt > deps.xml
roots.txt lines: 'scope g:a:v' (scope = compile|test), '#' comments, and
'pin g:a:v' to force a version, 'skip g:a' to drop an artifact and its subtree,
'align group' / 'align group:prefix' / 'align group:a1,a2' to give a family one version (the
highest any of them is asked for), as Gradle module metadata does."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    with tempfile.TemporaryDirectory() as d:
        deps = ''.join(
            f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
            f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
            f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
            f'<packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'),
                            'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:resolve'],
                           capture_output=True, text=True)
        if r.returncode != 0 and len(gavs) > 1:
            for x in gavs:
                fetch([x])
        elif r.returncode != 0:
            print(f'WARN: cannot fetch {gavs[0]}', file=sys.stderr)

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:  # alpha/beta/rc sort below release
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            if m:
                rank = {'alpha': 0, 'beta': 1, 'rc': 1.5}.get(m.group(1).lower(), 1.8)
                out.append((rank, int(m.group(2) or 0), m.group(1)))
            else:
                out.append((1.9, 0, p))
    out.append((1.95, 0, ''))
    return out

def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

_pom_cache = {}
def read_pom(g, a, v):
    key = (g, a, v)
    if key in _pom_cache:
        return _pom_cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([key])
    root = ET.parse(p).getroot()
    props = {'project.version': v, 'project.groupId': g, 'pom.version': v}
    managed = {}
    parent = root.find(NS + 'parent')
    if parent is not None:
        pg, pa, pv = text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version')
        pinfo = read_pom(pg, pa, pv)
        props.update(pinfo['props']); managed.update(pinfo['managed'])
        props['project.parent.version'] = pv
    pr = root.find(NS + 'properties')
    if pr is not None:
        for c in pr:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def sub(s):
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            dg, da, dv = sub(text(d, 'groupId')), sub(text(d, 'artifactId')), sub(text(d, 'version') or '')
            if text(d, 'scope') == 'import':
                managed.update(read_pom(dg, da, dv)['managed'])
            else:
                managed[(dg, da)] = dv
    deps = []
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            scope = text(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                continue
            dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
            dv = sub(text(d, 'version') or '') or managed.get((dg, da))
            if not dv:
                print(f'WARN: no version for {dg}:{da} in {g}:{a}:{v}', file=sys.stderr); continue
            dv = dv.strip('[]() ').split(',')[0]
            deps.append((dg, da, dv))
    info = {'packaging': text(root, 'packaging') or 'jar', 'props': props, 'managed': managed, 'deps': deps}
    _pom_cache[key] = info
    return info

def main():
    roots, pins, skips, aligns = [], {}, set(), []
    for line in open(sys.argv[1]):
        line = line.split('#')[0].split()
        if not line: continue
        kind, coord = line
        if kind == 'align': aligns.append(coord); continue
        g, a, *v = coord.split(':')
        if kind == 'pin': pins[(g, a)] = v[0]
        elif kind == 'skip': skips.add((g, a))
        else: roots.append((kind, g, a, v[0]))
    requested = {}
    def grp(ga):
        for al in aligns:  # 'group' or 'group:artifactPrefix'
            g, _, pre = al.partition(':')
            if ga[0] == g and (ga[1] in pre.split(',') if ',' in pre else ga[1].startswith(pre)):
                return al
    def choose(ga):
        if ga in pins: return pins[ga]
        al = grp(ga)
        if al:
            return max((v for k, vs in requested.items() if grp(k) == al for v in vs), key=vkey)
        return max(requested[ga], key=vkey)
    for _ in range(30):
        scope_of, seen, frontier = {}, set(), []
        for s, g, a, v in roots:
            requested.setdefault((g, a), set()).add(v)
            frontier.append(((g, a), s))
        newreq = False
        while frontier:
            fetch([(g, a, choose((g, a))) for (g, a), _ in frontier if (g, a) not in skips])
            nxt = []
            for ga, s in frontier:
                if ga in skips: continue
                old = scope_of.get(ga)
                if old == 'compile' or old == s: continue
                scope_of[ga] = 'compile' if 'compile' in (old, s) else s
                v = choose(ga)
                requested[ga].add(v)
                for dg, da, dv in read_pom(ga[0], ga[1], v)['deps']:
                    r = requested.setdefault((dg, da), set())
                    if dv not in r:
                        r.add(dv); newreq = True
                    nxt.append(((dg, da), s))
            frontier = nxt
        if not newreq:
            break
    out = []
    for (g, a), s in sorted(scope_of.items(), key=lambda x: (x[1] != 'compile', x[0])):
        v = choose((g, a))
        pk = read_pom(g, a, v)['packaging']
        if pk == 'pom':
            continue
        typ = 'aar' if pk == 'aar' else 'jar'
        out.append((s, g, a, v, typ))
    for s, g, a, v, typ in out:
        t = '' if typ == 'jar' else f'<type>{typ}</type>'
        sc = '' if s == 'compile' else f'<scope>{s}</scope>'
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{sc}'
              f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    print(f'<!-- {len(out)} artifacts -->', file=sys.stderr)

main()
