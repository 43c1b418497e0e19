#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root.

1. Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (the class path),
   their res/ to target/aar-res (rewritten where Debian's aapt v1 can't read aapt2-era syntax).
2. Links the sources that build into target/src: src/main/java and stubs/lib, less the files named in
   not-built.txt.
3. Runs aapt over src/main/res and the libraries' res: R.java for the app's packages, R classes for each
   library from its own R.txt with the app's ids, and the resource package that Robolectric loads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = sys.argv[1] if len(sys.argv) > 1 else 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.torlano.fizzup', 'com.torlano.workoutkit', 'com.torlano.core', 'com.torlano.utils']


def unpack_aars():
    stamp = f'{T}/aar-res/.done'
    aars = '\n'.join(sorted(glob.glob(f'{T}/aars/*.aar')))
    if os.path.exists(stamp) and open(stamp).read() == aars:
        return
    shutil.rmtree(f'{T}/aar-res', ignore_errors=True)
    os.makedirs(f'{T}/classes', exist_ok=True)
    framework_attrs = framework_names()
    for aar in sorted(glob.glob(f'{T}/aars/*.aar')):
        name = os.path.basename(aar)[:-4]
        out = f'{T}/aar-res/{name}'
        os.makedirs(out)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                        for e in j.namelist():
                            if e.endswith('/') or e.upper() in ('META-INF/MANIFEST.MF',) or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', e, re.I):
                                continue
                            j.extract(e, f'{T}/classes')
                elif entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(entry, out)
        manifest = f'{out}/AndroidManifest.xml'
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if m:
                open(f'{out}/package', 'w').write(m.group(1))
        if os.path.isdir(f'{out}/res'):
            fix_res(f'{out}/res', framework_attrs)
    first_attr_wins()
    open(stamp, 'w').write(aars)


def first_attr_wins():
    """An attribute that two libraries define (exoplayer-ui and media3-ui) keeps the first definition."""
    seen = set()
    attr = re.compile(r'<attr (?:format="[^"]*" )?name="(\w+)"(?: format="[^"]*")?\s*(?:/>|>.*?</attr>)', re.S)
    for f in sorted(glob.glob(f'{T}/aar-res/*/res/values/*.xml')):
        s = open(f, encoding='utf-8').read()
        mine = set()
        def one(m):
            if 'format=' not in m.group(0) and '<enum' not in m.group(0) and '<flag' not in m.group(0):
                return m.group(0)
            if m.group(1) in seen:
                return f'<attr name="{m.group(1)}"/>'
            mine.add(m.group(1))
            return m.group(0)
        parts = re.split(r'(<declare-styleable.*?</declare-styleable>)', s, flags=re.S)
        for i, part in enumerate(parts):
            done = attr.sub(one, part)
            if i % 2 == 0:  # outside any styleable: a repeated definition goes
                done = re.sub(r'<attr name="(\w+)"/>', lambda m: '' if m.group(1) in seen else m.group(0), done)
            parts[i] = done
        t = ''.join(parts)
        seen |= mine
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)


def framework_names():
    """Attribute names that API 29's framework-res defines (library res may name newer ones)."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', dump))


def fix_res(res, framework_attrs):
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(f'{res}/{d}')
    macros = {}
    for f in glob.glob(f'{res}/values*/*.xml'):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    inline = 0
    for f in glob.glob(f'{res}/*/*.xml'):
        s = open(f, encoding='utf-8').read()
        o = s
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), '@null'), s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
        s = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', s)
        s = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r'\1', s)
        if '/layout' in f:
            s = re.sub(r'"@id/', '"@+id/', s)
        s = dedupe_styleable_attrs(s)
        # framework attributes newer than API 29
        s = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: m.group(0) if m.group(1) in framework_attrs else '', s)
        s = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in framework_attrs else '', s)
        s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in framework_attrs else '', s)
        s = re.sub(r'\?android:attr/(\w+)', lambda m: m.group(0) if m.group(1) in framework_attrs else '@null', s)
        s = re.sub(r'@android:color/system_\w+', '#ff808080', s)
        if '<aapt:attr' in s:
            s, inline = extract_inline(f, s, inline)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)


def dedupe_styleable_attrs(s):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr (?:format="[^"]*" )?name="([^"]+)"', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', one, s, flags=re.S)


def extract_inline(path, s, n):
    """Writes each <aapt:attr name="x"> inline drawable out as a file of its own and points to it."""
    folder = os.path.dirname(path)
    base = os.path.basename(path)[:-4]
    pattern = re.compile(r'<aapt:attr name="([\w:]+)">\s*(<(\w[\w-]*)\b.*?</\3>)\s*</aapt:attr>', re.S)
    while True:
        m = pattern.search(s)
        if not m:
            break
        n += 1
        kind = m.group(3)
        sub = 'animator' if kind in ('set', 'objectAnimator', 'animator', 'propertyValuesHolder') else 'drawable'
        name = f'{base}_inline{n}'
        target = os.path.join(os.path.dirname(folder), sub)
        os.makedirs(target, exist_ok=True)
        body = m.group(2)
        if 'xmlns:android' not in body.split('>', 1)[0]:
            body = re.sub(r'^<(\w[\w-]*)', r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, count=1)
        open(f'{target}/{name}.xml', 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)
        # the attribute goes on the element that holds the aapt:attr
        start = s.rfind('<', 0, m.start())
        while s[start + 1] in '/!':
            start = s.rfind('<', 0, start)
        close = s.find('>', start)
        selfattr = f' {m.group(1)}="@{sub}/{name}"'
        s = s[:close] + selfattr + s[close:m.start()] + s[m.end():]
        s = s.replace(selfattr + selfattr, selfattr)
    return s, n


def link_sources():
    skip = set()
    for listed in ('not-built.txt', os.environ.get('NOT_BUILT_EXTRA', '')):
        if listed and os.path.exists(listed):
            for line in open(listed, encoding='utf-8').read().splitlines()[1:]:
                if line.strip() and not line.startswith('#'):
                    skip.add(line.strip())
    shutil.rmtree(f'{T}/src', ignore_errors=True)
    for root in ('src/main/java', 'stubs/lib'):
        for d, _, files in os.walk(root):
            for f in files:
                p = os.path.join(d, f)
                if not f.endswith(('.java', '.kt')) or p in skip:
                    continue
                dest = os.path.join(f'{T}/src', os.path.relpath(p, root))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.abspath(p), dest)


def own_layouts(libs):
    """A layout name that two libraries ship (exo_player_view ... in exoplayer-ui and media3-ui, whose PlayerViews each
    need their own): the later library's copy is renamed <library>__<name> and its R points there (write_lib_r)."""
    seen, aliases = set(), {}
    for d in libs:
        tag = re.sub(r'\W', '_', os.path.basename(d).rsplit('-', 1)[0]) + '__'   # media3-ui-1.8.0: media3_ui__
        files = glob.glob(f'{d}/res/layout*/*.xml')
        names = {os.path.basename(f)[:-4] for f in files}
        for f in files:
            if os.path.basename(f)[:-4] in seen:
                os.rename(f, f'{os.path.dirname(f)}/{tag}{os.path.basename(f)}')
        own = {n: tag + n for n in names if n in seen} | {n[len(tag):]: n for n in names if n.startswith(tag)}
        if own:
            for f in glob.glob(f'{d}/res/*/*.xml'):
                s = open(f, encoding='utf-8').read()
                t = re.sub(r'@layout/(\w+)', lambda m: '@layout/' + own.get(m.group(1), m.group(1)), s)
                if t != s:
                    open(f, 'w', encoding='utf-8').write(t)
        aliases[d] = own
        seen |= {n for n in names if not n.startswith(tag)} | set(own)
    return aliases


def run_aapt():
    libs = [d for d in sorted(glob.glob(f'{T}/aar-res/*')) if os.path.isdir(f'{d}/res')]
    aliases = own_layouts(libs)
    gen = f'{T}/gen'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for d in libs:
        cmd += ['-S', f'{d}/res']
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', f'{T}/resources.ap_', '--output-text-symbols', T,
            '--extra-packages', ':'.join(APP_PACKAGES[1:])]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    write_build_config(gen)
    write_view_bindings(gen)
    ids = read_rtxt(f'{T}/R.txt')
    for d in libs:
        if os.path.exists(f'{d}/package') and os.path.exists(f'{d}/R.txt'):
            write_lib_r(open(f'{d}/package').read().strip(), read_rtxt(f'{d}/R.txt'), ids, gen, aliases[d])
    props = f'{T}/test-classes/com/android/tools'
    os.makedirs(props, exist_ok=True)
    with open(f'{props}/test_config.properties', 'w') as p:
        p.write(f'android_resource_apk={os.path.abspath(T)}/resources.ap_\n'
                f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
                'android_custom_package=com.torlano.fizzup\n')


def write_build_config(gen):
    """BuildConfig as Android's build makes it for the release build (no development or Huawei flavour)."""
    manifest = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
    code = re.search(r'versionCode="(\d+)"', manifest).group(1)
    name = re.search(r'versionName="([^"]+)"', manifest).group(1)
    path = f'{gen}/com/torlano/fizzup/BuildConfig.java'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(
        'package com.torlano.fizzup;\n\npublic final class BuildConfig {\n'
        '  public static final boolean DEBUG = false;\n'
        '  public static final String APPLICATION_ID = "com.torlano.fizzup";\n'
        '  public static final String BUILD_TYPE = "release";\n'
        f'  public static final int VERSION_CODE = {code};\n'
        f'  public static final String VERSION_NAME = "{name}";\n'
        '  public static final boolean DEV_APP = false;\n'
        '  public static final boolean DEBUG_MODE = false;\n'
        '  public static final boolean HUAWEI = false;\n}\n')
    # Data binding's entry point, which Android's build generates beside the app's own DataBinderMapperImpl
    path = f'{gen}/androidx/databinding/DataBinderMapperImpl.java'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(
        'package androidx.databinding;\n\npublic class DataBinderMapperImpl extends MergedDataBinderMapper {\n'
        '  DataBinderMapperImpl() {\n    addMapper(new com.torlano.fizzup.DataBinderMapperImpl());\n  }\n}\n')


def write_view_bindings(gen):
    """View binding classes, as Android's build generates them, for the layouts whose binding the code uses."""
    code, have = [], set()
    for d, _, files in os.walk(f'{T}/src'):
        for f in files:
            code.append(open(os.path.join(d, f), encoding='utf-8', errors='replace').read())
            have.add(f.rsplit('.', 1)[0])
    used = set(re.findall(r'\b([A-Z][A-Za-z0-9]*)Binding\b', '\n'.join(code)))
    for name in sorted(used):
        layout = re.sub(r'(?<!^)([A-Z])', r'_\1', name).lower()
        path = f'src/main/res/layout/{layout}.xml'
        if name + 'Binding' in have or not os.path.exists(path):
            continue
        xml = open(path, encoding='utf-8').read()
        tags = re.findall(r'<([A-Za-z][\w.]*)\b([^>]*)>', xml)
        root = tags[0][0] if tags else 'View'
        views = [(t, re.search(r'android:id="@\+id/(\w+)"', a).group(1)) for t, a in tags
                 if re.search(r'android:id="@\+id/(\w+)"', a) and t not in ('include', 'merge', 'fragment')]
        def cls(t):
            if '.' in t:
                return t
            return f'android.view.{t}' if t in ('View', 'ViewStub', 'SurfaceView', 'TextureView') else f'android.widget.{t}'
        def field(i):
            parts = i.split('_')
            f = parts[0][:1].lower() + parts[0][1:] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
            return f
        fields = '\n'.join(f'  public final {cls(t)} {field(i)};' for t, i in views)
        assigns = '\n'.join(f'    this.{field(i)} = root.findViewById(com.torlano.fizzup.R.id.{i});' for t, i in views)
        out = f'''package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class {name}Binding implements androidx.viewbinding.ViewBinding {{
  private final {cls(root)} rootView;
{fields}

  private {name}Binding({cls(root)} root) {{
    this.rootView = root;
{assigns}
  }}

  @Override
  public {cls(root)} getRoot() {{
    return rootView;
  }}

  public static {name}Binding inflate(LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {name}Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{
    View root = inflater.inflate(com.torlano.fizzup.R.layout.{layout}, parent, false);
    if (attachToParent) {{
      parent.addView(root);
    }}
    return bind(root);
  }}

  public static {name}Binding bind(View root) {{
    return new {name}Binding(({cls(root)}) root);
  }}
}}
'''
        os.makedirs(f'{gen}/com/torlano/fizzup/databinding', exist_ok=True)
        open(f'{gen}/com/torlano/fizzup/databinding/{name}Binding.java', 'w', encoding='utf-8').write(out)


def read_rtxt(path):
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_lib_r(package, lib, ids, gen, aliases):
    if package in APP_PACKAGES:
        return
    path = os.path.join(gen, *package.split('.'), 'R.java')
    if os.path.exists(path):
        return
    types = {}
    for (typ, name), (jtype, _) in lib.items():
        own = (typ, aliases.get(name, name) if typ == 'layout' else name)
        if own in ids:
            jtype, value = ids[own]
        else:
            value = '{ }' if jtype == 'int[]' else '0'
        types.setdefault(typ, []).append(f'    public static {jtype} {name} = {value};')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for typ, fields in sorted(types.items()):
            f.write(f'  public static final class {typ} {{\n' + '\n'.join(fields) + '\n  }\n')
        f.write('}\n')


if __name__ == '__main__':
    unpack_aars()
    link_sources()
    run_aapt()
